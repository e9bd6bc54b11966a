package app.account.model;

/**
 * One stored token instance as the app sees it. Callers read the same few values under several
 * names: the slot (index, id, instanceIndex), the instance's token id, its instance code, which the server knows it
 * by (userId, instanceId, instanceTokenId, tokenInstanceId, tokenId, alias, accessKey), the stored user id (username,
 * requestKey: the delete's encrypted user path), the encrypted user code sent as the
 * server's user path (cryptedUserId, encryptedUserCode, token, userCode, accountId, notificationId,
 * customerId),
 * the name (name, label) and the serial (code, serial).
 */
public class AccountRecord {
    public int id;
    public int index;
    public int instanceIndex;

    public String userId;
    public String username;
    public String instanceId;
    public String instanceTokenId;
    public String tokenInstanceId;
    public String tokenId;
    public String alias;
    public String accessKey;

    public String encryptedUserCode;
    public String token;
    public String userCode;
    public String accountId;
    public String notificationId;

    public String name;
    public String label;
    public String encryptedName;
    public String serial;

    public String detail;
    public String extra;
    public String migrationId;
    public String customerId;
    public String requestKey;
    public String payload;

    /** A stored slot, as OtpRepository.listInstances builds it. */
    public AccountRecord(int index, String code, String name, String userId, String cryptedUserId) {
        this.id = index;
        this.index = index;
        this.instanceIndex = index;
        this.serial = code;
        this.name = name;
        this.label = name;
        setTokenId(code);
        this.username = userId;
        this.requestKey = userId;
        this.encryptedUserCode = cryptedUserId;
        this.token = cryptedUserId;
        this.userCode = cryptedUserId;
        this.accountId = cryptedUserId;
        this.notificationId = cryptedUserId;
        this.customerId = cryptedUserId;
        this.migrationId = cryptedUserId;   // a token registered to its user (home checks it before an app-to-app OTP)
    }

    /** An active instance as the server lists it: its token id and encrypted alias. */
    public AccountRecord(String idTokenIstanza, String aliasCifrato) {
        this.id = -1;
        this.index = -1;
        this.instanceIndex = -1;
        setTokenId(idTokenIstanza);
        this.encryptedName = aliasCifrato;
    }

    private void setTokenId(String value) {
        this.userId = value;
        this.username = value;
        this.instanceId = value;
        this.instanceTokenId = value;
        this.tokenInstanceId = value;
        this.tokenId = value;
        this.alias = value;
        this.accessKey = value;
        this.requestKey = value;
    }
}
