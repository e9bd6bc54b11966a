package e.e.a.c;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import org.bouncycastle.util.Pack;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.firebase.components.Component;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyCycleException;
import e.otp.sdk.core.engine.CryptoOps;
import app.crypto2.OtpEngine;
import app.crypto2.OtpEngine.SplitResult;
import e.otp.sdk.core.engine.PinManager;
import e.otp.sdk.core.engine.TokenEntry;
import e.otp.sdk.core.engine.TokenLoader;
import e.otp.sdk.core.engine.TokenSpec;
import e.otp.sdk.core.engine.TokenState;
import e.otp.sdk.core.model.EntryFlags;
import e.otp.sdk.core.model.KeyLabels;
import e.otp.sdk.core.model.Tlv;
import e.otp.sdk.core.model.Token;
import e.otp.sdk.core.model.TokenException;
import e.otp.sdk.core.model.TokenMessage;
import e.otp.sdk.core.result.ActivationCompleteResult;
import app.error.TextException;
import app.error.PairException;
import e.otp.sdk.core.result.MessageResult;
import e.otp.sdk.core.result.ParseResult;
import e.otp.sdk.core.result.PinChangeResult;
import e.otp.sdk.core.result.PinCheckResult;
import e.otp.sdk.core.result.TokenInfoResult;
import e.otp.sdk.core.result.VerifyResult;
import app.crypto.cipher.CipherHelper;
import app.util.text.StringHelper;
import e.otp.sdk.core.util.codec.CodecException;
import app.crypto.cipher.CryptoResult;
import e.otp.sdk.core.util.codec.model.MessagePacket;
import e.otp.sdk.core.util.codec.result.PacketParseResult;
import e.otp.sdk.core.util.device.DeviceIdException;
import e.otp.sdk.core.util.device.DeviceIdParams;
import e.otp.sdk.core.util.device.store.DeviceInfo;
import e.otp.sdk.core.util.device.store.DeviceStore;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import kotlin.KotlinVersion;

public final class a_2 {

    /**
     * 将 TLV 写入字节流
     */
    public static void writeTlv(ByteArrayOutputStream buffer, byte type, byte[] value) {
        // Writes the tag, a single length byte and then the value, the shape parseTlvs reads back.
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a value must be at most
        // 255 bytes to be read back with its true length.
        int length = value.length;
        buffer.write(type);
        buffer.write(length);
        buffer.write(value, 0, length);
    }

    /**
     * Maps 1 to cut corners; 0 and every other value give rounded corners, so an unknown value
     * falls back to rounded.
     */
    public static CornerTreatment createStrategy(int version) {
        if (version != 0) {
            if (version != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Reads the extended token header into message.spec. Byte 1 is the version, bytes 2-3 give the
     * big-endian length of everything after byte 3, and TLV records start at offset 4. Entry
     * records (tag 17) and the master record (tag 61) go to parseEntry, which also counts the
     * entries. Afterwards the set of required tags depends on whether a primary entry was seen and
     * whether suffixes are enabled. A length mismatch throws -4002; every other failure throws
     * -4003.
     */
    public static void parseExtendedHeader(byte[] frame, Token message) throws TokenException {
        // Tag lists that must be present: the fifteen base tags always, 13 only with a primary
        // entry, 12 when there is no primary entry or more than one entry, and 61 when suffixes
        // are enabled.
        byte[] requiredBase = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16, 17};
        byte[] requiredPrimary = {13};
        byte[] requiredSecondary = {12};
        byte[] requiredMaster = {61};
        // 版本
        if ((message.spec.version = frame[1]) > 8) {
            throw new TokenException(-4003);
        }
        // 扩展数据长度 (大端序)
        if (((frame[2] & 0xff) << 8) + (frame[3] & 0xff) != frame.length - 4) {
            throw new TokenException(-4002);
        }
        // All TLVs are read at once so the required-tag check at the end can scan the whole list;
        // a truncated record throws -4003.
        Vector tlvList = parseTlvs(frame, 4, -4003);
        TokenSpec header = message.spec;
        // Defaults for the optional tags 56, 62, 70 and 71: when a tag is absent, the value set
        // here stays. For example, codeBits stays 32 and decimalDigits stays 0, so deriveCode
        // keeps hash bits rather than decimal digits.
        header.tag56Value = 0;
        header.codeBits = 32;
        header.decimalDigits = 0;
        header.seedWrapped = false;
        int hasPrimary = 0;
        // Tags are handled in list order. A tag seen twice overwrites the earlier value, and
        // unknown tags are skipped without error.
        for (int idx = 0; idx < tlvList.size(); idx++) {
            Tlv element = (Tlv) tlvList.elementAt(idx);
            byte tag = element.tag;
            if (tag != 56) {
                if (tag != 70) {
                    if (tag != 71) {
                        switch (tag) {
                            case 1:
                                // The serial in tag 1 must be exactly 3 bytes; on the extended
                                // path, parseFrame later appends to it (tag 47) or replaces it
                                // (tag 73) from the key data.
                                message.spec.serial = readString(element, 3, -4003);
                                break;
                            case 2:
                                {
                                    TokenSpec seedSpec = message.spec;
                                    // The seed must be exactly 16 bytes; the TLV's own value array
                                    // becomes spec.seed.
                                    if (element.length != 16) {
                                        throw new TokenException(-4003);
                                    }
                                    seedSpec.seed = element.value;
                                    break;
                                }
                            case 3:
                                message.spec.pinRequired = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 4:
                                // readIntInRange returns an int, so 255 stays 255; readByteInRange
                                // would return a byte, turning 255 into -1.
                                message.spec.minPinLength = readIntInRange(element, 1, 255);
                                break;
                            case 5:
                                message.spec.maxPinLength = readIntInRange(element, 1, 255);
                                break;
                            case 6:
                                message.spec.bindingSupported = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 7:
                                message.spec.rejectWeakPin = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 8:
                                // maxPinTries is a byte, so a stored 255 reads back as -1 in
                                // Java's signed byte.
                                message.spec.maxPinTries = readByteInRange(element, 1, 255, -4003);
                                break;
                            case 9:
                                message.spec.lockLevel = readIntInRange(element, 0, 255);
                                break;
                            case 10:
                                message.spec.pinChangeMode = readByteInRange(element, 0, 1, -4003);
                                break;
                            case 11:
                                message.spec.pinType = readByteInRange(element, 0, 2, -4003);
                                break;
                            case 12:
                                message.spec.tag12Flag = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 13:
                                message.spec.tag13Flag = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 14:
                                message.spec.tag14Flag = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 15:
                                message.spec.tag15Flag = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 16:
                                message.spec.tag16Flag = readByteInRange(element, 0, 1, -4003) != 0;
                                break;
                            case 17:
                                // hasPrimary stays set once any tag-17 entry is primary.
                                if (parseEntry(element.value, message, false)) {
                                    hasPrimary = 1;
                                }
                                break;
                            default:
                                switch (tag) {
                                    case 60:
                                        message.spec.suffixEnabled = readByteInRange(element, 0, 1, -4003) != 0;
                                        continue;
                                    case 61:
                                        {
                                            // The master record's return value is ignored, so a
                                            // primary flag inside it never counts toward
                                            // hasPrimary.
                                            parseEntry(element.value, message, true);
                                            continue;
                                        }
                                    case 62:
                                        // codeBits, from 8 to 32, sets how many top bits of the
                                        // hash deriveCode keeps when decimalDigits is 0.
                                        message.spec.codeBits = readByteInRange(element, 8, 32, -4003);
                                        continue;
                                    default:
                                        continue;
                                }
                        }
                    } else {
                        // Tag 71 chooses how completeActivation recovers the seed key:
                        // TokenLoader.unwrapSeed when true, otherwise decryption with the base key
                        // built from the four TokenLoader parts.
                        message.spec.seedWrapped = readByteInRange(element, 0, 1, -4003) != 0;
                    }
                } else {
                    // Tag 70 sets decimalDigits from 3 to 10; a non-zero value makes deriveCode
                    // reduce its number modulo 10 to that power.
                    message.spec.decimalDigits = readByteInRange(element, 3, 10, -4003);
                }
            } else {
                // Tag 56 accepts any byte value, since the range 0 to 255 covers them all.
                message.spec.tag56Value = readByteInRange(element, 0, 255, -4003);
            }
        }
        TokenSpec finalSpec = message.spec;
        // The extended layout has no lock duration, so it is forced to 0 here; only the legacy
        // branch of parseFrame reads one, from byte 50.
        finalSpec.lockDuration = 0;
        // The array holds the 15 base tags plus one slot for each optional requirement. Example:
        // one primary entry with suffixes enabled gives 1 + 15 + 0 + 1 = 17 slots (base, 13, 61).
        // No primary entry with suffixes off gives 0 + 15 + 1 + 0 = 16 slots (base, 12).
        byte[] requiredTypes = new byte[hasPrimary + 15 + (hasPrimary != 0 && message.entryCount <= 1 ? 0 : 1)
                + (finalSpec.suffixEnabled ? 1 : 0)];
        // offset tracks the next free slot after the base tags, so the optional tags are packed
        // without gaps.
        int offset = 15;
        // 复制基础必填字段 (索引 0-14)
        System.arraycopy(requiredBase, 0, requiredTypes, 0, 15);
        if (hasPrimary != 0) {
            System.arraycopy(requiredPrimary, 0, requiredTypes, 15, 1);
            offset = 16;
        }
        if (hasPrimary == 0 || message.entryCount > 1) {
            System.arraycopy(requiredSecondary, 0, requiredTypes, offset, 1);
            offset++;
        }
        if (message.spec.suffixEnabled) {
            System.arraycopy(requiredMaster, 0, requiredTypes, offset, 1);
        }
        // Only presence is checked: a required tag may appear more than once, and order does not
        // matter.
        checkRequiredTags(tlvList, requiredTypes, -4003);
    }

    /**
     * Reads the fixed 15-byte packet head: a 2-byte bit field, a 2-byte base-40 serial prefix, a
     * 3-byte serial number and an 8-byte nonce. appendEncoded writes the same fields in the same
     * order, and decodeTail reads what follows byte 15.
     */
    public static void decodeHeader(byte[] payload, MessagePacket out) throws CodecException {
        if (payload.length < 15) {
            throw new CodecException(-4215);
        }
        // Bit layout: top 4 bits version, next 6 bits type, low 6 bits cipher mode. Example:
        // 0x1841 gives version 1, type 33 and cipher mode 1, so encrypted is true. Only cipher
        // mode 1 sets encrypted, although mode 0x11 also carries a MAC in parseMessage.
        int headerBits = readBigEndian(payload, 0, 2);
        out.version = (byte) (0xf & headerBits >> 12);
        out.type = (byte) (headerBits >> 6 & 0x3f);
        out.encrypted = (out.cipherMode = (byte) (headerBits & 0x3f)) == 1;
        // 序列号前缀：三个字符按 40 进制编码
        int prefixBits = readBigEndian(payload, 2, 2);
        // Base-40 digits are peeled off from the lowest: code is the third character, mid the
        // second, and (rest - mid) / 40 the first. Example: 1641 gives code 1; then rest 41 gives
        // mid 1 and first 1, so the prefix is "111".
        int code = prefixBits % 40;
        int rest = (prefixBits - code) / 40;
        int mid = rest % 40;
        String s1 = String.valueOf(new char[]{"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt((rest - mid) / 40),
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt(mid),
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ &=%".charAt(code)});
        // Three big-endian bytes can reach 16777215, but only values up to 9999999 are allowed, so
        // the number fits the seven decimal digits of the serial.
        int numericBits = readBigEndian(payload, 4, 3);
        if (numericBits < 0 || numericBits > 9999999) {
            throw new CodecException(-4214);
        }
        String s2 = String.valueOf(numericBits);
        StringBuffer sb = new StringBuffer();
        // Left-pads to seven digits, so 42 becomes "0000042" and every decoded serial has the 10
        // characters appendEncoded demands.
        for (int idx = 0; idx < 7 - s2.length(); idx++) {
            sb.append("0");
        }
        out.serial = StringHelper.newBuilder(s1).append(sb.toString()).append(s2).toString();
        // 复制 fingerprint (索引 7-14)
        byte[] fp = new byte[8];
        // Bytes 7 to 14 become a 16-character hex nonce, the length appendEncoded checks for.
        System.arraycopy(payload, 7, fp, 0, 8);
        out.nonce = CipherHelper.toHex(fp);
    }

    /**
     * Checks that a message of any type other than 0 or 1 authenticates against the token data and
     * PIN through TokenLoader.load. On success it returns code 0 with the message's payload. A
     * TokenException code becomes the result code; any other exception becomes -4999 with the
     * cause attached.
     */
    public static VerifyResult decodeWithKey(byte[] payload, byte[] data, TokenMessage message, String pin) {
        VerifyResult res;
        try {
            if (message != null) {
                byte type = message.type;
                // Types 0 and 1 are rejected with -4070; completeActivation is the flow that
                // accepts type 0.
                if (type == 0 || type == 1) {
                    throw new TokenException(-4070);
                }
            }
            Token token = TokenLoader.load(payload, data, message, pin, true);
            if (!token.isValid()) {
                throw new TokenException(-4031);
            }
            res = new VerifyResult(0, message.payload);
            // The token is cleared only on the success path; a failed isValid check throws before
            // reaching here.
            token.clear();
        } catch (TokenException ex) {
            res = new VerifyResult(ex.code);
        } catch (Exception ex) {
            res = new VerifyResult(-4999, ex);
        }
        return res;
    }

    // 以 2 的幂为模的模逆运算
    public static void modInverse(int[] modulus, int[] x, int[] z) {
        int len = modulus.length;
        // Zero has no inverse, and it would also make montgomeryReduce loop forever looking for a
        // non-zero low word.
        if (isZero(len, x)) {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        boolean one = isOne(len, x);
        int bc = 0;
        // One is its own inverse, so x is copied straight to z.
        if (one) {
            System.arraycopy(x, 0, z, 0, len);
            return;
        }
        int[] u = new int[len];
        System.arraycopy(x, 0, u, 0, len);
        int[] a = new int[len];
        a[0] = 1;
        int ac;
        // An even x has its factors of two removed first, so u is odd when the main loop starts; a
        // is halved as many times, and ac records its sign carry.
        if ((1 & u[0]) == 0) {
            ac = montgomeryReduce(modulus, u, len, a, 0);
        } else {
            ac = 0;
        }
        // If x was a power of two, u is now 1 and a holds the inverse. Example with modulus 7 and
        // x = 2: a = 1 is odd and ac is 0, so 7 is subtracted, giving -6 with ac = -1. Halving
        // gives -3, and conditionalCopy adds 7 to return 4, since 2 × 4 = 8 ≡ 1.
        if (isOne(len, u)) {
            conditionalCopy(modulus, ac, a, z);
            return;
        }
        int[] v = new int[len];
        System.arraycopy(modulus, 0, v, 0, len);
        int[] b = new int[len];
        int uvLength = len;
        while (true) {
            // When the top words of both u and v are zero, the working length shrinks, so later
            // comparisons and subtractions skip words that can no longer become non-zero.
            int top = uvLength - 1;
            if (u[top] == 0 && v[top] == 0) {
                uvLength = top;
                continue;
            }
            // The larger of u and v loses the smaller. Both are odd, so the difference is even and
            // montgomeryReduce always has at least one factor of two to strip.
            if (isGreaterOrEqual(uvLength, u, v)) {
                subtractArrays(uvLength, v, u);
                // subtractArrays(len, b, a) sets a -= b and returns 0 or -1 as the borrow. Adding
                // ac and subtracting bc gives the sign carry of the full-precision coefficient
                // difference before it is halved.
                ac = montgomeryReduce(modulus, u, uvLength, a, subtractArrays(len, b, a) - bc + ac);
                if (isOne(uvLength, u)) {
                    conditionalCopy(modulus, ac, a, z);
                    return;
                }
                continue;
            }
            subtractArrays(uvLength, u, v);
            // Mirror of the branch above, with u, a, ac swapped for v, b, bc; it finishes with b
            // when v reaches one.
            bc = montgomeryReduce(modulus, v, uvLength, b, subtractArrays(len, a, b) - ac + bc);
            if (isOne(uvLength, v)) {
                conditionalCopy(modulus, bc, b, z);
                return;
            }
        }
    }

    // 检查组件依赖是否存在环
    public static void checkComponentCycles(List<Component<?>> components) {
        // Builds a graph of components from the types they provide and the dependencies they
        // declare, then removes nodes in topological order. If a cycle remains, throws
        // DependencyCycleException with the
        // components left in it.
        HashMap map = new HashMap<>(components.size());
        // dependencies maps a node to the providers it needs; dependents maps a provider to the
        // nodes that need it. Every component gets an empty set in both maps before edges are
        // added, so the later get calls find a set for each listed component.
        HashMap<Component<?>, Set<Component<?>>> dependencies = new HashMap<>(), dependents = new HashMap<>();
        Iterator iterator = components.iterator();
        int processed;
        while (true) {
            boolean hasNext = iterator.hasNext();
            processed = 0;
            if (!hasNext) {
                break;
            }
            Component<?> component = (Component<?>) iterator.next();
            Component<?> node = component;
            dependencies.put(node, new HashSet<>());
            dependents.put(node, new HashSet<>());
            // Providers are keyed by the type together with the negation of isValue(). A second
            // provider under a key whose flag is false throws IllegalArgumentException, while keys
            // with a true flag collect several providers.
            for (Iterator typeIterator = component.getProvidedInterfaces().iterator(); typeIterator.hasNext();) {
                Class type = (Class) typeIterator.next();
                boolean allowsMultiple;
                List<Object> key = Arrays.asList(type, allowsMultiple = !component.isValue());
                if (!map.containsKey(key)) {
                    map.put(key, new HashSet<>());
                }
                Set nodes = (Set) map.get(key);
                if (!nodes.isEmpty() && !allowsMultiple) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
                }
                nodes.add(node);
            }
        }
        Iterator valueIterator = map.values().iterator();
        while (valueIterator.hasNext()) {
            for (Component<?> node : (Set<Component<?>>) valueIterator.next()) {
                for (Dependency dependency : node.getDependencies()) {
                    // Only direct-injection dependencies create edges; the others are skipped.
                    if (!dependency.isDirectInjection()) {
                        continue;
                    }
                    // The lookup uses isSet() as the flag, matching it against the key flags built
                    // above; a dependency with no registered provider adds no edge.
                    Set providers = (Set) map.get(Arrays.asList(dependency.getInterface(), dependency.isSet()));
                    if (providers == null) {
                        continue;
                    }
                    for (Component<?> provider : (Set<Component<?>>) providers) {
                        dependencies.get(node).add(provider);
                        dependents.get(provider).add(node);
                    }
                }
            }
        }
        // allNodes holds every component registered under at least one provided type; roots are
        // the nodes no other node depends on.
        HashSet allNodes = new HashSet<>();
        for (Set nodes : (Collection<Set>) map.values()) {
            allNodes.addAll(nodes);
        }
        HashSet roots = new HashSet<>();
        for (Component<?> node : (HashSet<Component<?>>) allNodes) {
            if (dependents.get(node).isEmpty()) {
                roots.add(node);
            }
        }
        // Kahn-style removal: taking a root deletes it from the dependents of each node it depends
        // on, and a node whose dependents become empty turns into a root. Every node outside a
        // cycle is eventually removed and counted in processed.
        while (!roots.isEmpty()) {
            Component<?> node = (Component<?>) roots.iterator().next();
            roots.remove(node);
            processed++;
            for (Component<?> dependent : dependencies.get(node)) {
                dependents.get(dependent).remove(node);
                if (dependents.get(dependent).isEmpty()) {
                    roots.add(dependent);
                }
            }
        }
        // If every component was removed, there is no cycle. Example: when A depends on B and B on
        // A, neither is ever a root, processed stays 0, and both remain.
        if (processed == components.size()) {
            return;
        }
        ArrayList remaining = new ArrayList<>();
        for (Component<?> node : (HashSet<Component<?>>) allNodes) {
            // A node that still has both a dependent and a dependency after removal is on or
            // between cycles; these nodes are reported in the exception.
            if (!dependents.get(node).isEmpty() && !dependencies.get(node).isEmpty()) {
                remaining.add(node);
            }
        }
        throw new DependencyCycleException(remaining);
    }

    /**
     * Returns true only when binding is supported, at least one entry matches the requested
     * primary flag, and every matching entry passes. To pass, an entry must classify as type 1 to
     * 4, have flag bit12 set, and have bits 28 and 26 clear. result starts false, so no matching
     * entry gives false. Example: two non-primary entries, the first passing and the second with
     * bit28 set, return false at the second.
     */
    public static boolean hasFlaggedEntries(Token msg, boolean primary) {
        if (!msg.spec.bindingSupported) {
            return false;
        }
        TokenEntry[] entries = msg.entries;
        boolean result = false;
        for (int i = 0; i < msg.entryCount; i++) {
            TokenEntry entry = entries[i];
            if (primary && entry.primary || !primary && !entry.primary) {
                byte type = classifyType(entry);
                boolean supported = type == 3 | (type == 1 | type == 2 | type == 4);
                EntryFlags flags = entry.flags;
                result = supported & !flags.bit28 & !flags.bit26 & flags.bit12;
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Builds one TokenEntry from a nested TLV record and attaches it before parsing: as the master
     * entry when isSpecial, otherwise at entries[entryCount], with entryCount incremented. Absent
     * range tags keep the defaults 0 and 16. The variant is computed only after all tags are read,
     * because it depends on mode, the first range and the flags. Returns whether tag 18 marked the
     * entry primary.
     */
    public static boolean parseEntry(byte[] data, Token msg, boolean isSpecial) throws TokenException {
        byte[] requiredEntry = {19, 18, 20, 21, 24, 23, 22, 41, 42, 43, 44};
        TokenEntry entry = new TokenEntry();
        if (isSpecial) {
            // The entry is attached before its tags are read, so it stays on the token even if a
            // later tag throws.
            msg.masterEntry = entry;
        } else {
            msg.entries[msg.entryCount++] = entry;
        }
        // Each of the eight ranges defaults to start 0 and end 16, so tags 25 to 40 only need to
        // appear for ranges that differ.
        for (int idx = 0; idx < 8; idx++) {
            entry.rangeStart[idx] = 0;
            entry.rangeEnd[idx] = 16;
        }
        Vector tlvList = parseTlvs(data, 0, -4003);
        boolean isPrimary = false;
        for (int idx = 0; idx < tlvList.size(); idx++) {
            Tlv element = (Tlv) tlvList.elementAt(idx);
            byte tag = element.tag;
            boolean value = true;
            switch (tag) {
                case 18:
                    {
                        boolean primary;
                        if (readByteInRange(element, 0, 1, -4003) != 0) {
                            primary = true;
                        } else {
                            primary = false;
                        }
                        entry.primary = primary;
                        if (primary) {
                            isPrimary = true;
                        }
                        break;
                    }
                case 19:
                    if (readByteInRange(element, 0, 1, -4003) == 0) {
                        value = false;
                    }
                    entry.enabled = value;
                    break;
                case 20:
                    // The master entry's index is forced to 100 without reading the value;
                    // parseSubRecord uses the same 100 when it handles the master record.
                    if (isSpecial) {
                        entry.index = 100;
                        break;
                    }
                    // Regular entries take an index from 1 to 8, and parseSubRecord later finds
                    // the entry by this index to attach times from the key data.
                    entry.index = readByteInRange(element, 1, 8, -4003);
                    break;
                case 21:
                    // Labels must be exactly 12 bytes.
                    entry.label = readString(element, 12, -4003);
                    break;
                case 22:
                    if (readByteInRange(element, 0, 1, -4003) == 0) {
                        value = false;
                    }
                    entry.tag22Flag = value;
                    break;
                case 23:
                    // Flags must be exactly 4 bytes; parseFlags splits them into single bits and
                    // derived combinations.
                    if (element.length != 4) {
                        throw new TokenException(-4003);
                    }
                    entry.flags = parseFlags(element.value);
                    break;
                case 24:
                    // Mode 0 makes computeVariant return 1 without looking at the flags.
                    entry.mode = readByteInRange(element, 0, 8, -4003);
                    break;
                case 25:
                    entry.rangeStart[0] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 26:
                    entry.rangeStart[1] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 27:
                    entry.rangeStart[2] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 28:
                    entry.rangeStart[3] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 29:
                    entry.rangeStart[4] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 30:
                    entry.rangeStart[5] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 31:
                    entry.rangeStart[6] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 32:
                    entry.rangeStart[7] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 33:
                    entry.rangeEnd[0] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 34:
                    entry.rangeEnd[1] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 35:
                    entry.rangeEnd[2] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 36:
                    entry.rangeEnd[3] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 37:
                    entry.rangeEnd[4] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 38:
                    entry.rangeEnd[5] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 39:
                    entry.rangeEnd[6] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 40:
                    entry.rangeEnd[7] = readByteInRange(element, 0, 16, -4003);
                    break;
                case 41:
                    // codeLength accepts 3 to 16 and extraLength 0 to 10; both are read as ints,
                    // so no signed-byte wrap occurs.
                    entry.codeLength = readIntInRange(element, 3, 16);
                    break;
                case 42:
                    entry.extraLength = readIntInRange(element, 0, 10);
                    break;
                case 43:
                    if (readByteInRange(element, 0, 1, -4003) == 0) {
                        value = false;
                    }
                    entry.tag43Flag = value;
                    break;
                case 44:
                    entry.algorithm = readByteInRange(element, 0, 2, -4003);
                    break;
                default:
                    break;
            }
        }
        // Tags 25 to 40 are optional because of the defaults set above; each of the eleven listed
        // tags must appear.
        checkRequiredTags(tlvList, requiredEntry, -4003);
        // 类型变化
        entry.variant = computeVariant(entry);
        return isPrimary;
    }

    /**
     * Writes a token back to bytes in the layout it was read from. Version 7 and below produce the
     * fixed 56-byte key block at the offsets parseFrame and buildSubEntry read. Later versions
     * produce a TLV stream whose tags the extended branch of parseFrame reads. When suffixes are
     * disabled, the suffix fields are reset on msg.state itself before writing, so the call
     * changes the token as well as encoding it.
     */
    public static byte[] serialize(Token msg) {
        TokenSpec spec = msg.spec;
        if (spec.version <= 7) {
            // Offsets 26-33, 38-41, 46-49 and 55 are never written and stay zero.
            byte[] payloadBytes = new byte[56];
            TokenState state = msg.state;
            payloadBytes[0] = state.version;
            payloadBytes[1] = state.status;
            // Characters 3 to 9 of the serial go to offsets 2-8. parseFrame rebuilds the serial
            // from three header bytes plus these seven, so the serial must be at least 10 bytes in
            // the platform charset.
            System.arraycopy(spec.serial.getBytes(), 3, payloadBytes, 2, 7);
            TokenState keyState = msg.state;
            payloadBytes[9] = keyState.legacyCounter;
            System.arraycopy(keyState.secretKey, 0, payloadBytes, 10, 16);
            // The start times land at 34 and 42, the key offsets buildSubEntry reads for entries 1
            // and 2; only the first four bytes from longToBytes are copied.
            System.arraycopy(SplitResult.longToBytes(msg.entry(1).startTime), 0, payloadBytes, 34, 4);
            System.arraycopy(SplitResult.longToBytes(msg.entry(2).startTime), 0, payloadBytes, 42, 4);
            System.arraycopy(msg.state.checksum, 0, payloadBytes, 50, 4);
            payloadBytes[54] = msg.state.tag49Value;
            return payloadBytes;
        }
        // Single-byte fields are written inline as tag, length 1, value. Tag 45 always carries 7,
        // within the 1 to 7 range parseFrame accepts, whatever state.version holds.
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        // 版本号
        buff.write(45);
        buff.write(1);
        buff.write(7);
        byte status = msg.state.status;
        buff.write(46);
        buff.write(1);
        buff.write(status);
        writeTlv(buff, (byte) 73, msg.spec.serial.getBytes());
        writeTlv(buff, (byte) 48, msg.state.checksum);
        byte tag49Value = msg.state.tag49Value;
        buff.write(49);
        buff.write(1);
        buff.write(tag49Value);
        writeTlv(buff, (byte) 50, msg.state.secretKey);
        writeTlv(buff, (byte) 51, msg.state.pinHash);
        int pinSet = msg.state.pinSet ? 1 : 0;
        buff.write(55);
        buff.write(1);
        buff.write(pinSet);
        byte pinPolicy = msg.state.pinPolicy;
        buff.write(57);
        buff.write(1);
        buff.write(pinPolicy);
        int bindingRequired = msg.state.bindingRequired ? 1 : 0;
        buff.write(58);
        buff.write(1);
        buff.write(bindingRequired);
        int deviceBound = msg.state.deviceBound ? 1 : 0;
        buff.write(59);
        buff.write(1);
        buff.write(deviceBound);
        // Each counted entry becomes a tag-17 sub-record through writeEntry, matching the tag-17
        // records parseFrame passes to parseSubRecord.
        for (int idx = 0; idx < msg.entryCount; idx++) {
            writeEntry(buff, (byte) 17, msg.entries[idx]);
        }
        // After this reset, a token without suffix support always serializes suffix 1 with zeroed
        // secrets and counters. Suffix 1 also lies inside the 1 to 31 range parseFrame requires
        // for tag 63.
        if (!msg.spec.suffixEnabled) {
            TokenState state = msg.state;
            state.suffix = 1;
            state.activationSecret = new byte[16];
            state.activationCounter = 0;
            state.reserveSecret = new byte[16];
            state.reserveCounter = 0;
        }
        byte suffix = msg.state.suffix;
        buff.write(63);
        buff.write(1);
        buff.write(suffix);
        writeTlv(buff, (byte) 64, msg.state.activationSecret);
        byte activationCounter = msg.state.activationCounter;
        buff.write(65);
        buff.write(1);
        buff.write(activationCounter);
        writeTlv(buff, (byte) 66, msg.state.reserveSecret);
        byte reserveCounter = msg.state.reserveCounter;
        buff.write(67);
        buff.write(1);
        buff.write(reserveCounter);
        int payloadEnabled = msg.state.payloadEnabled ? 1 : 0;
        buff.write(69);
        buff.write(1);
        buff.write(payloadEnabled);
        // The master entry is written as tag 61 after the state fields; parseFrame reads it back
        // through parseSubRecord with index 100.
        writeEntry(buff, (byte) 61, msg.masterEntry);
        byte keyVersion = msg.state.keyVersion;
        buff.write(74);
        buff.write(1);
        buff.write(keyVersion);
        return buff.toByteArray();
    }

    /**
     * Derives a short code from text. The first four bytes of CipherHelper.digest type 3 become a
     * number, which is then trimmed to codeBits bits or reduced to decimalDigits digits; the 5-bit
     * state suffix is inserted when suffixes are enabled. Returns null when text is empty, or when
     * suffixes are disabled and useSuffix is 0.
     */
    public static byte[] deriveCode(Token msg, TokenEntry session, String text, boolean required) {
        boolean flag = hasFlaggedEntries(msg, session.primary);
        int i = 0;
        // useSuffix is 1 when the caller requires it, or when the token requires binding and
        // hasFlaggedEntries passes for entries with the session's primary flag.
        int useSuffix = !required && (!msg.state.bindingRequired || !flag) ? 0 : 1;
        byte[] resultBytes;
        if (!CipherHelper.isNullOrEmpty(text) && (msg.spec.suffixEnabled || useSuffix != 0)) {
            long val = SplitResult.bytesToLong(SplitResult.copyRange(CipherHelper.digest((byte) 3, text.getBytes()).data, 0, 4));
            TokenSpec spec = msg.spec;
            byte decimalDigits = spec.decimalDigits;
            if (decimalDigits == 0) {
                // With decimalDigits 0, the top bits are kept: the shift drops 32 - codeBits bits,
                // plus five more when a suffix will be inserted. Example: codeBits 32 with
                // suffixes enabled shifts right by 5, leaving 27 bits. The next step shifts back
                // left by 5 and adds the suffix, so suffix 9 becomes the low five bits 01001.
                val >>= 32 - spec.codeBits + (spec.suffixEnabled ? 5 : 0);
            }
            if (spec.suffixEnabled) {
                val = (val << 5) + msg.state.suffix;
            }
            // A non-zero decimalDigits skips the bit trimming and instead reduces modulo 10 to
            // that power, so 6 digits gives val % 1000000. When suffixes are enabled, the 5-bit
            // shift and suffix addition still happen before the reduction.
            if (decimalDigits != 0) {
                long mod = 1L;
                for (; i < msg.spec.decimalDigits; i++) {
                    mod *= 10L;
                }
                val %= mod;
            }
            resultBytes = SplitResult.longToBytes(val);
        } else {
            resultBytes = null;
        }
        return resultBytes;
    }

    /**
     * Converts a non-negative BigInteger into little-endian 32-bit words, word 0 lowest. The array
     * holds len bits rounded up to whole words, so len 100 gives 4 words. Example: 2^40 puts 0 in
     * word 0 and 256 in word 1. Negative values or values wider than len bits throw
     * IllegalArgumentException.
     */
    public static int[] toIntArray(int len, BigInteger big) {
        if (big.signum() < 0 || big.bitLength() > len) {
            throw new IllegalArgumentException();
        }
        int[] data = new int[len + 31 >> 5];
        int s = 0;
        while (big.signum() != 0) {
            data[s] = big.intValue();
            big = big.shiftRight(32);
            s++;
        }
        return data;
    }

    /**
     * Registers a library version component whose value the extractor computes from the Context.
     */
    public static Component<?> contextComponent(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
        return LibraryVersionComponent.fromContext(name, extractor);
    }

    /**
     * Reads a one-byte TLV as an unsigned value and checks it against an inclusive range, throwing
     * errorCode for a wrong length or an out-of-range value. The result is cast back to byte, so
     * 200 comes back as -56, and callers that compare it as a signed byte see values above 127 as
     * negative.
     */
    public static byte readByteInRange(Tlv element, int minVal, int maxVal, int errorCode) throws TokenException {
        if (element.length != 1) {
            throw new TokenException(errorCode);
        }
        int val = element.value[0] & 0xff;
        if (val < minVal || val > maxVal) {
            throw new TokenException(errorCode);
        }
        return (byte) val;
    }

    /**
     * Builds an outgoing type-36 message carrying payloadType, a hex string, for the token
     * described by encEmp and decEmp. Cipher type 0 sends the payload as is. Cipher type 1 derives
     * a key from content through CryptoOps.pinKey, encrypts the payload, and adds a MAC made with
     * a second derived key. Errors come back as result codes, with -4999 for unexpected
     * exceptions.
     */
    public static MessageResult buildPayload(byte[] encEmp, byte[] decEmp, String payloadType, byte cipherType, String content) {
        MessageResult result;
        try {
            // 校验参数
            if (CipherHelper.isNullOrEmpty(content)) {
                throw new TokenException(-4064);
            }
            // content is required even for cipher type 0, where it is not used further.
            if (cipherType != 0 && cipherType != 1) {
                throw new TokenException(-4085);
            }
            if (CipherHelper.isNullOrEmpty(payloadType)) {
                throw new TokenException(-4082);
            }
            if (!CipherHelper.isHex(payloadType)) {
                throw new TokenException(-4084);
            }
            // Length is counted in hex characters: an even count of at most 1024, i.e. at most 512
            // payload bytes, the same limit appendTail enforces when encoding.
            if (payloadType.length() % 2 != 0 || payloadType.length() > 1024) {
                throw new TokenException(-4083);
            }
            // 解析数据
            Token dataOpEnc = parseFrameWithKey(encEmp, decEmp);
            // Legacy tokens always fail this check, because parseFrame sets payloadEnabled to
            // false for them; extended tokens need tag 69 set.
            if (!dataOpEnc.state.payloadEnabled) {
                throw new TokenException(-4079);
            }
            // A fresh random 8-byte nonce, written as the 16 hex characters appendEncoded
            // requires.
            String nonce = CipherHelper.toHex(CipherHelper.randomBytes(8).data);
            TokenMessage request = new TokenMessage();
            request.version = 0;
            request.type = 36;
            request.serial = dataOpEnc.spec.serial;
            request.nonce = nonce;
            request.payload = payloadType;
            request.encrypted = false;
            request.mac = null;
            if (cipherType == 0) {
                // 直接加密
                request.cipherMode = 0;
            } else {
                // 使用加密信封
                request.cipherMode = 1;
                // mac gets a fixed value from CipherHelper.decryptString before the first
                // encoding; the computed MAC replaces it below.
                request.mac = CipherHelper.decryptString("5DE67825344D7C1CC21395E04CA12736");
                // password is derived from content and feeds both key derivations; it is wiped as
                // soon as the MAC key exists.
                byte[] password = CryptoOps.pinKey(dataOpEnc, content, true);
                // 派生加密密钥
                byte[] encDerKey = CryptoOps.deriveKey(password, KeyLabels.ENCRYPTION_LABEL);
                request.payload = CryptoOps.encryptPayload(true, request, encDerKey);
                request.encrypted = true;
                // 清除临时密钥
                CipherHelper.wipe(encDerKey);
                // encoded is refreshed after encryption and before computeMac, then again at the
                // end once the real MAC is in place.
                request.encoded = CryptoOps.encode(request);
                // 派生 MAC 密钥
                byte[] hmacDerKey = CryptoOps.deriveKey(password, KeyLabels.MAC_LABEL);
                CipherHelper.wipe(password);
                request.mac = CryptoOps.computeMac(request, hmacDerKey);
                CipherHelper.wipe(hmacDerKey);
            }
            request.encoded = CryptoOps.encode(request);
            result = new MessageResult(0, request);
        } catch (TokenException ex) {
            result = new MessageResult(ex.code);
        } catch (Exception ex) {
            result = new MessageResult(-4999, ex);
        }
        return result;
    }

    /**
     * Passes the token bytes, interval, length, labels and hmac to OtpEngine.generateCode with
     * fixed values for the other options, then wipes the byte copy of labels. The length passed is
     * labels.length() in chars, which equals the byte count only when the platform encoding uses
     * one byte per char for that text.
     */
    public static PairException encodeData(byte[] decodeEmpBytes, byte[] cmdTxtBytes, String[] codes, CharSequence labels, long interval, int otpLen, String hmac) {
        byte[] data;
        if (labels != null) {
            data = labels.toString().getBytes();
        } else {
            data = null;
        }
        PairException result = OtpEngine.generateCode(decodeEmpBytes, cmdTxtBytes, interval, otpLen, data,
                labels != null ? labels.length() : 0, null, false, null, false, codes, true, hmac, null, false,
                (byte) 0, false);
        CipherHelper.wipe(data);
        return result;
    }

    /**
     * Resolves a required theme attribute, naming the view's class in the exception when the theme
     * lacks it.
     */
    public static int resolveThemeAttr(View view, int attrRes) {
        return getRequiredThemeInt(view.getContext(), attrRes, view.getClass().getCanonicalName());
    }

    /**
     * Prefers loading the resource id through AppCompatResources. It falls back to the array's own
     * color state list when there is no resource id or the load returns null.
     */
    public static ColorStateList readColorStateList(Context context, TintTypedArray attributes, int index) {
        if (attributes.getWrappedTypeArray().hasValue(index)) {
            int resourceId = attributes.getWrappedTypeArray().getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Hashes the Android ID, a telephony device ID and the optional str with CipherHelper.digest
     * type 3, and returns hex. On API 28 and below the telephony ID is read and cached in
     * DeviceStore, and the cached value is used when the read returns null; newer versions use
     * only the cached value. Errors surface as DeviceIdException: -4401 for a null context, -4402
     * for a missing phone-state permission, -4400 otherwise.
     */
    @Deprecated
    public static String buildDeviceId(String str, Context context) {
        try {
            try {
                if (context == null) {
                    throw new DeviceIdException(-4401);
                }
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // The second read keys the DeviceStore; both reads query the same setting.
                String androidId2 = Settings.Secure.getString(context.getContentResolver(), "android_id");
                DeviceStore store = new DeviceStore(context, androidId2);
                int sdkInt = Build.VERSION.SDK_INT;
                String imeiOrSetting;
                if (sdkInt <= 28) {
                    try {
                        TelephonyManager phone = (TelephonyManager) context.getSystemService("phone");
                        if (sdkInt >= 23) {
                            // API 23 and up read the ID of slot 0; older versions use the
                            // single-ID call.
                            imeiOrSetting = phone.getDeviceId(0);
                        } else {
                            imeiOrSetting = phone.getDeviceId();
                        }
                    } catch (SecurityException ex) {
                        // A SecurityException without READ_PHONE_STATE granted becomes -4402. With
                        // the permission granted, the ID is treated as absent and the cached value
                        // is used.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
                            throw new DeviceIdException(-4402);
                        }
                        imeiOrSetting = null;
                    }
                    if (imeiOrSetting != null) {
                        store.put("w5oxWeVfJcQvzU4IhZyszQ", imeiOrSetting);
                    } else {
                        imeiOrSetting = store.get("w5oxWeVfJcQvzU4IhZyszQ");
                    }
                } else {
                    imeiOrSetting = store.get("w5oxWeVfJcQvzU4IhZyszQ");
                }
                StringBuilder sb = new StringBuilder();
                sb.append(androidId);
                // StringBuilder appends a null reference as the text "null", so a missing
                // telephony ID still puts four characters into the hash input.
                sb.append(imeiOrSetting);
                if (str != null) {
                    sb.append(str);
                }
                CryptoResult result = CipherHelper.digest((byte) 3, sb.toString().getBytes("UTF-8"));
                // A non-zero digest status becomes -4400.
                if (result.status != 0) {
                    throw new DeviceIdException(-4400);
                }
                return CipherHelper.toHex(result.data);
            } catch (DeviceIdException ex) {
                throw ex;
            } catch (SecurityException ex) {
                throw new DeviceIdException(-4402);
            } catch (Exception ex) {
                throw new DeviceIdException(-4400, ex);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the checked DeviceIdException even though this method declares
            // no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads token details for display, choosing the parse path by which inputs are present. Both
     * null goes to parseHexString(null), which throws -4017; a null key parses only the token
     * bytes through parseBytes; otherwise token and key are parsed together. Only serial,
     * activationCounter and the per-entry info from toResult are written into the result.
     */
    public static TokenInfoResult decodeRecord(byte[] payload, byte[] key) {
        TokenInfoResult result;
        try {
            Token ctx;
            if (payload == null && key == null) {
                ctx = parseHexString(null);
            } else if (key == null) {
                ctx = parseBytes(payload);
            } else {
                ctx = parseFrameWithKey(payload, key);
            }
            int i = 0;
            result = new TokenInfoResult(0);
            TokenSpec spec = ctx.spec;
            byte version = spec.version;
            byte status = ctx.state.status;
            result.serial = spec.serial;
            hasFlaggedEntries(ctx, false);
            boolean tag12Flag = ctx.spec.tag12Flag;
            long now = System.currentTimeMillis() / 1000L;
            byte[] seed = ctx.spec.seed;
            byte stateVersion = ctx.state.version;
            toResult(ctx.masterEntry);
            byte codeBits = ctx.spec.codeBits;
            TokenState state = ctx.state;
            byte suffix = state.suffix;
            result.activationCounter = state.activationCounter;
            TokenInfoResult.EntryInfo[] entries = new TokenInfoResult.EntryInfo[ctx.entryCount];
            TokenEntry[] stateEntries = ctx.entries;
            for (; i < ctx.entryCount; i++) {
                entries[i] = toResult(stateEntries[i]);
            }
            result.entries = entries;
        } catch (TokenException ex) {
            result = new TokenInfoResult(ex.code);
        } catch (Exception ex) {
            result = new TokenInfoResult(-4999, ex);
        }
        return result;
    }

    /**
     * Checks that raw token bytes have a plausible shape before parsing. When byte 1 is 7 or less,
     * the data must be a 56-byte legacy block that starts with 56 and whose fields pass the range
     * checks below. Otherwise only an overall length of 91 to 958 bytes is checked. Codes: -4001
     * for null, -4002 for a bad length or first byte, -4003 for a bad field.
     */
    public static void validateBytes(byte[] byteInput) throws TokenException {
        int error = -4001;
        if (byteInput == null) {
            throw new TokenException(-4001);
        }
        if (byteInput.length <= 1) {
            throw new TokenException(-4002);
        }
        // Byte 1 is signed, so bytes 0x80 and up count as 7 or less and take the legacy branch.
        if (byteInput[1] <= 7) {
            if (byteInput.length != 56) {
                throw new TokenException(-4002);
            }
            validation: {
                // Input that CipherHelper.isAllZero reports as all zero skips the field checks and
                // leaves error at -4001.
                if (!CipherHelper.isAllZero(byteInput)) {
                    byte format = byteInput[0];
                    if (byteInput.length == 56 && format == 56) {
                        // Byte 21 must be one of the twelve listed values.
                        int keyType = byteInput[21] & 0xff;
                        if (keyType == 27 || keyType == 47 || keyType == 139 || keyType == 159 || keyType == 34
                                || keyType == 54 || keyType == 146 || keyType == 166 || keyType == 30 || keyType == 46
                                || keyType == 142 || keyType == 158) {
                            // Byte 23 is the PIN type parseFrame copies. Type 15 means no PIN is
                            // required, and it also lifts the 4 to 15 limit on the minimum PIN
                            // length in byte 24.
                            byte pinType = byteInput[23];
                            if (pinType == 0 || pinType == 1 || pinType == 2 || pinType == 15) {
                                byte minPinLength = byteInput[24];
                                if (pinType == 15 || minPinLength >= 4 && minPinLength <= 15) {
                                    byte pinCheck = byteInput[25];
                                    if (pinCheck == 0 || pinCheck == 1 || pinCheck == 2) {
                                        byte maxTries = byteInput[26];
                                        if (maxTries >= 0 && maxTries <= 9) {
                                            byte value27 = byteInput[27];
                                            // Byte 27 must be 15 or 0 to 9; byte 28 is read
                                            // unsigned and must be 10 to 200.
                                            if (value27 == 15 || value27 >= 0 && value27 <= 9) {
                                                int value28 = byteInput[28] & 0xff;
                                                if (value28 >= 10 && value28 <= 200) {
                                                    // The high nibble of byte 29 can only be 0 to 15.
                                                    // When it is non-zero, byte 30, which parseFrame
                                                    // stores as pinChangeMode, must be 1.
                                                    int lockHigh = (byteInput[29] & 0xf0) >> 4;
                                                    if (lockHigh >= 0 && lockHigh <= 255) {
                                                        byte changeMode = byteInput[30];
                                                        if (lockHigh == 0 || changeMode == 1) {
                                                            // First entry: the low nibble of byte 36 is the code
                                                            // length (0 means 16), the high nibble is the extra
                                                            // length, and byte 39 is the algorithm. For
                                                            // algorithm 2, lengths 1 to 4 map to 17 to 20 and
                                                            // the maximum becomes 20; otherwise the maximum is
                                                            // 16. Example: byte 36 = 0x26 with algorithm 0 gives
                                                            // length 6 plus extra 2 = 8, within 16. Byte 36 =
                                                            // 0x02 with algorithm 2 gives 18 plus 0, within 20.
                                                            int firstLength = byteInput[36] & 0xf;
                                                            byte firstAlgorithm = byteInput[39];
                                                            int secondMax = 16;
                                                            if (firstLength == 0) {
                                                                firstLength = 16;
                                                            }
                                                            int firstMax;
                                                            if (firstAlgorithm == 2) {
                                                                if (firstLength != 1) {
                                                                    if (firstLength != 2) {
                                                                        if (firstLength != 3) {
                                                                            if (firstLength == 4) {
                                                                                firstLength = 20;
                                                                            }
                                                                        } else {
                                                                            firstLength = 19;
                                                                        }
                                                                    } else {
                                                                        firstLength = 18;
                                                                    }
                                                                } else {
                                                                    firstLength = 17;
                                                                }
                                                                firstMax = 20;
                                                            } else {
                                                                firstMax = 16;
                                                            }
                                                            if (firstLength >= 4 && firstLength <= firstMax) {
                                                                int firstExtra = (byteInput[36] & 0xf0) >> 4;
                                                                // The extra length must be 0 to 10, length plus
                                                                // extra must not exceed the maximum, and when byte
                                                                // 37 is 1 the extra length must be 0.
                                                                if (firstExtra >= 0 && firstExtra <= 10 && firstLength + firstExtra <= firstMax
                                                                        && (byteInput[37] != 1 || firstExtra <= 0)) {
                                                                    // Second entry: the same rules apply to byte 45,
                                                                    // with algorithm byte 49, which must be 0 to 2. Byte
                                                                    // 46 plays the role byte 37 plays for the first
                                                                    // entry.
                                                                    int secondLength = byteInput[45] & 0xf;
                                                                    byte secondAlgorithm = byteInput[49];
                                                                    if (secondAlgorithm >= 0 && secondAlgorithm <= 2) {
                                                                        if (secondLength == 0) {
                                                                            secondLength = 16;
                                                                        }
                                                                        if (secondAlgorithm == 2) {
                                                                            if (secondLength != 1) {
                                                                                if (secondLength != 2) {
                                                                                    if (secondLength != 3) {
                                                                                        if (secondLength == 4) {
                                                                                            secondLength = 20;
                                                                                        }
                                                                                    } else {
                                                                                        secondLength = 19;
                                                                                    }
                                                                                } else {
                                                                                    secondLength = 18;
                                                                                }
                                                                            } else {
                                                                                secondLength = 17;
                                                                            }
                                                                            secondMax = 20;
                                                                        }
                                                                        if (secondLength >= 4 && secondLength <= secondMax) {
                                                                            int secondExtra = (byteInput[45] & 0xf0) >> 4;
                                                                            if (secondExtra >= 0 && secondExtra <= 10 && secondLength + secondExtra <= secondMax
                                                                                    && (byteInput[46] != 1 || secondExtra <= 0)) {
                                                                                // Bytes 47 and 48 are the second entry's enabled
                                                                                // byte and mode in buildSubEntry. The mode is
                                                                                // limited to 0 to 8, the same range parseEntry
                                                                                // allows for tag 24.
                                                                                byte value47 = byteInput[47];
                                                                                if (value47 >= 0 && value47 <= 3) {
                                                                                    byte secondMode = byteInput[48];
                                                                                    if (secondMode >= 0 && secondMode <= 8) {
                                                                                        // The low nibble of byte 50 is the lock duration
                                                                                        // parseFrame reads, and it must be 15 or 0 to 9.
                                                                                        int low50 = byteInput[50] & 0xf;
                                                                                        if (low50 == 15 || low50 >= 0 && low50 <= 9) {
                                                                                            int high50 = (byteInput[50] & 0xf0) >> 4;
                                                                                            if (high50 >= 0 && high50 <= 1) {
                                                                                                int low51 = byteInput[51] & 0xf;
                                                                                                if (low51 >= 0 && low51 <= 7) {
                                                                                                    int high51 = (byteInput[51] & 0xf0) >> 4;
                                                                                                    if (high51 >= 0 && high51 <= 3) {
                                                                                                        int low52 = byteInput[52] & 0xf;
                                                                                                        if (low52 >= 0 && low52 <= 7) {
                                                                                                            int high52 = (byteInput[52] & 0xf0) >> 4;
                                                                                                            if (high52 >= 0 && high52 <= 3) {
                                                                                                                byte value53 = byteInput[53];
                                                                                                                if (value53 >= 0 && value53 <= 1) {
                                                                                                                    // Reaching here means every field passed; breaking
                                                                                                                    // out leaves error at 0, so no exception is thrown.
                                                                                                                    error = 0;
                                                                                                                    break validation;
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A valid first byte with any failing field falls through to -4003.
                        error = -4003;
                    } else {
                        // A first byte other than 56 gives -4002.
                        error = -4002;
                    }
                }
            }
            if (error != 0) {
                throw new TokenException(error);
            }
            return;
        }
        // Extended data is only length-checked here; its TLV content is checked later, when
        // parseExtendedHeader reads it.
        if (byteInput.length < 91 || byteInput.length > 958) {
            throw new TokenException(-4002);
        }
    }

    /**
     * Applies one key-data sub-record (tags 20, 52, 53, 54) to the entry it names: enabled flag,
     * start time and expiry time. The entry must already exist from the header records; it is
     * found by its index, or by 100 for the master record, and a missing entry gives -4006. Values
     * from the key data replace the enabled flag parsed from the header.
     */
    public static void parseSubRecord(byte[] subRecord, Token message, boolean isMaxEntry) throws TokenException {
        byte[] requiredEntry = {20, 52, 54, 53};
        Vector tlvList = parseTlvs(subRecord, 0, -4006);
        long subKeyTime = 0L;
        long threeTime = 0L;
        byte idx = 0;
        boolean isCustomFormat = false;
        for (int offset = 0; offset < tlvList.size(); offset++) {
            Tlv element = (Tlv) tlvList.elementAt(offset);
            byte tag = element.tag;
            if (tag != 20) {
                switch (tag) {
                    case 52:
                        isCustomFormat = readByteInRange(element, 0, 1, -4006) != 0;
                        break;
                    case 53:
                        threeTime = readLong(element);
                        break;
                    case 54:
                        subKeyTime = readLong(element);
                        break;
                    default:
                        break;
                }
            } else {
                // The master record's index is forced to 100, the index parseEntry assigns to the
                // master entry; its own tag-20 value is not range-checked.
                idx = isMaxEntry ? (byte) 100 : readByteInRange(element, 1, 8, -4006);
            }
        }
        // The check runs before the lookup, so a record missing tag 20 fails here instead of
        // looking up index 0.
        checkRequiredTags(tlvList, requiredEntry, -4006);
        TokenEntry session = message.entry(idx);
        if (session == null) {
            throw new TokenException(-4006);
        }
        session.enabled = isCustomFormat;
        session.startTime = subKeyTime;
        session.expiryTime = threeTime;
    }

    /**
     * Hashes uppercased device IDs (primary, secondary or both, as requested), the caller's key
     * and deviceSalt with CipherHelper.digest type 3, and returns hex. Errors: -4403 for a null
     * key, -4404 for a key under 64 characters, -4405 when no ID source is chosen, -4401 for a
     * null context, -4402 for a SecurityException, -4400 for other failures. An ID source that
     * returns null is skipped, so the hash input may hold only the key and salt.
     */
    public static String buildDeviceKey(DeviceIdParams params) {
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            try {
                String key = params.key;
                Context context = params.context;
                boolean usePrimaryId = params.usePrimaryId;
                boolean useSecondaryId = params.useSecondaryId;
                if (key == null) {
                    throw new DeviceIdException(-4403);
                }
                if (key.length() < 64) {
                    throw new DeviceIdException(-4404);
                }
                if (!usePrimaryId && !useSecondaryId) {
                    throw new DeviceIdException(-4405);
                }
                if (context == null) {
                    throw new DeviceIdException(-4401);
                }
                StringBuilder builder = new StringBuilder();
                if (usePrimaryId) {
                    String id = deviceInfo.primaryId(context);
                    if (id != null) {
                        // Locale.US makes the uppercasing independent of the device language, so
                        // the same IDs always produce the same hash input.
                        builder.append(id.toUpperCase(Locale.US));
                    }
                }
                if (useSecondaryId) {
                    String id = deviceInfo.secondaryId(context);
                    if (id != null) {
                        builder.append(id.toUpperCase(Locale.US));
                    }
                }
                CryptoResult result = CipherHelper.digest((byte) 3,
                        builder.append(key).append(deviceSalt()).toString().getBytes("UTF-8"));
                if (result.status != 0) {
                    throw new DeviceIdException(-4400);
                }
                return CipherHelper.toHex(result.data);
            } catch (DeviceIdException ex) {
                throw ex;
            } catch (SecurityException ex) {
                throw new DeviceIdException(-4402);
            } catch (Exception ex) {
                throw new DeviceIdException(-4400, ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compute the resulting {@code int} color if we apply a {@code float} alpha to the given
     * {@code color}.
     */
    public static int colorWithAlpha(int backgroundColor, int color, float alpha) {
        // Scales the color's own alpha, then composites the result over the background. Example:
        // an opaque color with alpha 0.5 gets alpha round(127.5) = 128 before blending.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha)), backgroundColor);
    }

    /**
     * Completes activation of a suffix-capable token from a type-0 message. The payload carries an
     * encrypted activation key and a 3-byte check value. The activation key is decrypted with a
     * key derived from the seed and serial, verified against the check bytes, and re-encrypted
     * under the activation code. The token is then run once through OtpEngine.generateOtp; the
     * returned key data is parsed again, marked status 4, and serialized into the result with the
     * reference text.
     */
    public static ActivationCompleteResult completeActivation(TokenMessage message, String tokenHex, String activationCode, byte mode, long time) {
        ActivationCompleteResult result;
        try {
            if (message == null) {
                throw new TokenException(-4067);
            }
            if (message.type != 0) {
                throw new TokenException(-4070);
            }
            // mode must be 0, 1 or 2; it only affects which suffix is chosen below.
            if (mode < 0 || mode > 2) {
                throw new TokenException(-4072);
            }
            byte[] encryptedKey = new byte[16];
            byte[] check = new byte[3];
            // Payload layout: byte 0 is the kind, bytes 17-32 the encrypted activation key, bytes
            // 36-38 the check value, and bytes 39 onward either token data (kind 1) or extra data
            // (kind 2). A payload shorter than 39 bytes makes arraycopy throw, which ends as
            // -4999.
            byte[] payload = CipherHelper.parseHex(message.payload);
            byte kind = payload[0];
            System.arraycopy(payload, 17, encryptedKey, 0, 16);
            System.arraycopy(payload, 36, check, 0, 3);
            byte[] tokenData;
            byte[] extraData;
            if (kind == 1) {
                int length = payload.length - 39;
                tokenData = new byte[length];
                System.arraycopy(payload, 39, tokenData, 0, length);
                extraData = null;
            } else if (kind == 2) {
                int length = payload.length - 39;
                extraData = new byte[length];
                System.arraycopy(payload, 39, extraData, 0, length);
                tokenData = null;
            } else {
                extraData = null;
                tokenData = null;
            }
            // When the message embeds token data, it must equal tokenHex as produced by
            // CipherHelper.toHex. The comparison is an exact string match, so letter case counts.
            if (tokenData != null && !tokenHex.equals(CipherHelper.toHex(tokenData))) {
                throw new TokenException(-4073);
            }
            if (tokenData == null) {
                tokenData = CipherHelper.parseHex(tokenHex);
            }
            CryptoOps.checkPair(tokenData, extraData);
            // message.serial supplies the serial. parseWithLabel also sets state version and
            // keyVersion to 7.
            Token token = parseWithLabel(tokenData, null, message.serial);
            TokenSpec spec = token.spec;
            if (!spec.suffixEnabled) {
                throw new TokenException(-4075);
            }
            token.state.deviceBound = true;
            byte[] seed = spec.seed;
            byte[] seedKey;
            // The seed key comes either from TokenLoader.unwrapSeed, or from decrypting the seed
            // with a 16-byte base key assembled from four 4-byte parts; the base key is wiped
            // after use.
            if (spec.seedWrapped) {
                seedKey = TokenLoader.unwrapSeed(seed);
            } else {
                byte[] baseKey = new byte[16];
                System.arraycopy(TokenLoader.keyPart1, 0, baseKey, 0, 4);
                System.arraycopy(TokenLoader.keyPart2, 0, baseKey, 4, 4);
                System.arraycopy(TokenLoader.keyPart3, 0, baseKey, 8, 4);
                System.arraycopy(TokenLoader.keyPart4, 0, baseKey, 12, 4);
                seedKey = CryptoOps.cipher(true, baseKey, seed, (byte) 1);
                CipherHelper.wipe(baseKey);
            }
            // Each intermediate key is wiped as soon as the next one has been derived from it.
            byte[] serialKey = CryptoOps.deriveKey(seedKey, token.spec.serial.getBytes());
            CipherHelper.wipe(seedKey);
            token.state.activationKey = CryptoOps.cipher(false, serialKey, encryptedKey, (byte) 1);
            CipherHelper.wipe(serialKey);
            // 用全零块校验解出的激活密钥
            byte[] zeroBlock = new byte[16];
            byte[] checkBlock = CipherHelper.runCipher((byte) 3, (byte) 1, token.state.activationKey, null, zeroBlock).data;
            byte[] computedCheck = new byte[3];
            System.arraycopy(checkBlock, 0, computedCheck, 0, 3);
            // The first 3 bytes of the encrypted zero block must equal the payload's check bytes,
            // compared in constant time. A mismatch means the activation key was not recovered and
            // gives -4074.
            if (!org.bouncycastle.util.Arrays.constantTimeAreEqual(computedCheck, check)) {
                throw new TokenException(-4074);
            }
            // This key, derived from the activation code, wraps the recovered key into
            // activationSecret, which serialize writes under tag 64. The unwrapped key is then
            // wiped from the state.
            byte[] activationKey = CryptoOps.activationKey(token, activationCode);
            TokenState state = token.state;
            state.activationSecret = CryptoOps.cipher(true, activationKey, state.activationKey, (byte) 2);
            CipherHelper.wipe(token.state.activationKey);
            TokenState suffixState = token.state;
            // suffix stays 1 unless one of two classes, named by CipherHelper.decryptString, can
            // be loaded. If the first loads, suffix is 9 for mode 2 and 7 otherwise; failing that,
            // if the second loads, suffix is 15.
            int suffix = 1;
            Throwable error;
            try {
                try {
                    Class.forName(CipherHelper.decryptString("0CB82C676B1428029353D5FE3DF2636FD5C57F3E"));
                    suffix = mode == 2 ? 9 : 7;
                } catch (ClassNotFoundException notFound) {
                    try {
                        Class.forName(CipherHelper.decryptString("07B73E747C5321459151CAB518F8636FCCC2252A89E989C0CDBA715C71EB230C"));
                        suffix = 15;
                    } catch (ClassNotFoundException notFoundAgain) {
                        error = notFoundAgain;
                    }
                }
            } catch (Throwable thrown) {
                error = thrown;
            }
            suffixState.suffix = (byte) suffix;
            // Status 1 is set before serialize, so the bytes passed to OtpEngine.generateOtp carry
            // it; the reparsed token is later set to 4.
            token.state.status = 1;
            TextException activation = OtpEngine.generateOtp(tokenData, serialize(token), time, 100, null, 0,
                    activationKey, true, message.nonce, activationCode);
            CipherHelper.wipe(activationKey);
            // A non-zero code from OtpEngine is thrown as a TokenException and so becomes the
            // result code.
            if (activation.code != 0) {
                throw new TokenException(activation.code);
            }
            String reference = activation.text;
            // activation.context holds the new key data as hex; parsing it with tokenData gives
            // the activated token.
            Token activated = parseFrameWithKey(tokenData, CipherHelper.parseHex(activation.context));
            activated.state.status = 4;
            byte[] stateBytes = serialize(activated);
            result = new ActivationCompleteResult(0, activated.state.status, tokenData, stateBytes, reference);
            activated.clear();
        } catch (TokenException ex) {
            result = new ActivationCompleteResult(ex.code);
        } catch (Exception ex) {
            result = new ActivationCompleteResult(-4999, ex);
        }
        return result;
    }

    /**
     * Parses a hex packet string into a TokenMessage. decodeHeader reads the 15-byte head,
     * decodeTail reads the payload, and for cipher modes 1 and 0x11 the last 8 bytes become the
     * MAC. Codec errors are mapped to message-level codes, and unexpected exceptions to -4999.
     */
    public static ParseResult parseMessage(String hex) {
        PacketParseResult parsed;
        try {
            if (hex == null) {
                throw new CodecException(-4213);
            }
            if (!CipherHelper.isHex(hex)) {
                throw new CodecException(-4214);
            }
            MessagePacket packet = new MessagePacket();
            packet.encoded = hex;
            byte[] data = CipherHelper.parseHex(hex);
            decodeHeader(data, packet);
            decodeTail(data, packet);
            // Cipher modes 1 and 0x11 carry a MAC; decodeTail has already left these 8 bytes out
            // of the payload.
            if (packet.cipherMode == 1 || packet.cipherMode == 0x11) {
                byte[] mac = new byte[8];
                System.arraycopy(data, data.length - 8, mac, 0, 8);
                packet.mac = CipherHelper.toHex(mac);
            }
            parsed = new PacketParseResult(0, packet);
        } catch (CodecException ex) {
            parsed = new PacketParseResult(ex.code);
        } catch (Exception ex) {
            parsed = new PacketParseResult(-4299, ex);
        }
        int code = parsed.code;
        ParseResult result;
        if (code == 0) {
            MessagePacket packet = parsed.packet;
            TokenMessage message = new TokenMessage();
            message.mac = packet.mac;
            message.payload = packet.payload;
            message.encrypted = packet.encrypted;
            message.type = packet.type;
            message.nonce = packet.nonce;
            message.cipherMode = packet.cipherMode;
            message.version = packet.version;
            message.encoded = packet.encoded;
            message.serial = packet.serial;
            result = new ParseResult(0, message);
        } else {
            // Mapping: -4215 (too short) becomes -4069, -4214 (not hex, or serial number out of
            // range) becomes -4068, -4213 (null) becomes -4067. Any other code, including -4299,
            // becomes -4999 with the recorded error.
            switch (code) {
                case -4215:
                    result = new ParseResult(-4069);
                    break;
                case -4214:
                    result = new ParseResult(-4068);
                    break;
                case -4213:
                    result = new ParseResult(-4067);
                    break;
                default:
                    result = new ParseResult(-4999, parsed.error);
                    break;
            }
        }
        return result;
    }

    /**
     * Removes all factors of two from the first len words of u and halves a the same number of
     * times modulo the odd modulus, returning a's new signed top carry. modInverse calls it after
     * each subtraction. u must be non-zero, or the word-shifting loop never ends.
     */
    public static int montgomeryReduce(int[] modulus, int[] u, int len, int[] a, int ac) {
        int modLength = modulus.length;
        int shift = 0;
        // Whole zero low words are removed first, by shifting u down one word at a time; each word
        // counts as 32 halvings.
        while (u[0] == 0) {
            int idx = len;
            int carry = 0;
            while (--idx >= 0) {
                int word = u[idx];
                u[idx] = carry;
                carry = word;
            }
            shift += 32;
        }
        int low = u[0];
        int zeros = 0;
        while ((low & 1) == 0) {
            low >>>= 1;
            zeros++;
        }
        if (zeros > 0) {
            int carry = 0;
            while (--len >= 0) {
                int word = u[len];
                // Java masks shift counts to 5 bits, so carry << -zeros shifts left by 32 - zeros.
                // Example: with zeros = 3, each word shifts right by 3 and its top 3 bits come
                // from the low 3 bits of the word above.
                u[len] = carry << -zeros | word >>> zeros;
                carry = word;
            }
            shift += zeros;
        }
        for (int step = 0; step < shift; step++) {
            // An odd a is made even by adding the modulus when ac is negative and subtracting it
            // otherwise, so the halving below is exact modulo the modulus.
            if ((a[0] & 1) != 0) {
                ac = (ac < 0 ? addArraysLoop(modLength, modulus, a) : subtractArrays(modLength, modulus, a)) + ac;
            }
            int carry = ac;
            int idx = modLength;
            while (--idx >= 0) {
                int word = a[idx];
                // Shifting right by one moves the low bit of ac into the top bit of a, keeping the
                // extended value consistent while ac itself stays as the sign carry.
                a[idx] = carry << 31 | word >>> 1;
                carry = word;
            }
        }
        return ac;
    }

    /**
     * Sets elevation only on Material shape backgrounds; any other background is left alone.
     */
    public static void applyElevation(View view, float elevationPx) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(elevationPx);
        }
    }

    /**
     * Same check as readByteInRange, but with the fixed code -4003 and an int result, so 255 stays
     * 255.
     */
    public static int readIntInRange(Tlv element, int minVal, int maxVal) throws TokenException {
        if (element.length != 1) {
            throw new TokenException(-4003);
        }
        int val = element.value[0] & 0xff;
        if (val < minVal || val > maxVal) {
            throw new TokenException(-4003);
        }
        return val;
    }

    /**
     * Sums the elevation of every ancestor that is a View, so the overlay reflects the absolute
     * elevation; nothing happens when the overlay is disabled.
     */
    public static void updateParentOffset(View view, MaterialShapeDrawable materialShapeDrawable) {
        if (materialShapeDrawable.isElevationOverlayEnabled()) {
            ViewParent parent = view.getParent();
            float x = 0.0F;
            for (; parent instanceof View; parent = parent.getParent()) {
                x += ViewCompat.getElevation((View) parent);
            }
            materialShapeDrawable.setParentAbsoluteElevation(x);
        }
    }

    /**
     * Parses a hex token string: checks its length for the layout it declares, cuts it to the
     * token part, and parses that through parseBytes. Character 3 is the low hex digit of byte 1,
     * the version: 0-7 selects the legacy layout, and anything else (8, 9 or a letter) the
     * extended one. Codes: -4017 for null, -4019 for non-hex, -4018 for a bad length.
     */
    public static Token parseHexString(String input) throws TokenException {
        int code;
        // Length rules: more than 4 characters in all. Legacy strings must be exactly 142, 146,
        // 158 or 166 characters; extended strings 205 to 1964 characters.
        if (input == null) {
            code = -4017;
        } else if (!CipherHelper.isHex(input)) {
            code = -4019;
        } else if (input.length() <= 4 || ((byte) (input.charAt(3) - 48) <= 7
                ? input.length() != 146 && input.length() != 142 && input.length() != 166 && input.length() != 158
                : input.length() < 205 || input.length() > 1964)) {
            code = -4018;
        } else {
            code = 0;
        }
        if (code != 0) {
            throw new TokenException(code);
        }
        // 计算数据长度
        int headerLength;
        if ((byte) (input.charAt(3) - 48) >= 8) {
            // 解析扩展头长度
            byte[] lenBytes = CipherHelper.parseHex(input.substring(0, 8));
            // Bytes 2-3 give the extended header length after the 4-byte prefix. Example: a string
            // starting "00080060" gives 0x60 + 4 = 100 bytes, so the first 200 characters are
            // parsed and the rest is ignored.
            headerLength = ((lenBytes[2] & 0xff) << 8) + (lenBytes[3] & 0xff) + 4;
        } else {
            // Legacy tokens always take the first 56 bytes (112 characters), whichever of the
            // accepted lengths the string has.
            headerLength = 56;
        }
        int length = input.length();
        int hexLength = headerLength << 1;
        // 验证输入长度
        if (length < hexLength) {
            throw new TokenException(-4018);
        }
        return parseBytes(CipherHelper.parseHex(input.substring(0, hexLength)));
    }

    /**
     * Reads a 4-byte TLV into a long; any other length gives -4006.
     */
    public static long readLong(Tlv element) throws TokenException {
        if (element.length != 4) {
            throw new TokenException(-4006);
        }
        return SplitResult.bytesToLong(element.value);
    }

    /**
     * Builds a Token from header bytes and key data in either layout. Legacy frames (byte 1 up to
     * 7) use fixed offsets: the spec comes from the 56-byte header, the state from the 56-byte key
     * block, and buildSubEntry builds the two entries. Extended frames parse the header TLVs
     * first, then the key TLVs, applying sub-records to entries that already exist, and finally
     * fill defaults for older state versions.
     */
    public static Token parseFrame(byte[] frame, byte[] key) throws TokenException {
        Token message = new Token();
        if (frame[1] <= 7) {
            message.spec.version = frame[1];
            // The serial is three characters from header bytes 2-4 plus seven from key bytes 2-8,
            // the same seven serialize writes back.
            String prefix = new String(frame, 2, 3);
            String suffix = new String(key, 2, 7);
            message.spec.serial = StringHelper.concat2(prefix, suffix);
            System.arraycopy(frame, 5, message.spec.seed, 0, 16);
            TokenSpec spec = message.spec;
            // PIN type 15 means no PIN, matching the exemption validateBytes grants to byte 24 for
            // that type.
            spec.pinRequired = frame[23] != 15;
            spec.minPinLength = frame[24];
            spec.maxPinLength = 255;
            spec.rejectWeakPin = frame[25] == 2;
            spec.pinType = frame[23];
            spec.maxPinTries = frame[26];
            spec.lockDuration = (byte) (frame[50] & 0xf);
            spec.pinChangeMode = frame[30];
            spec.lockLevel = (byte) (frame[29] & 0xf);
            spec.tag56Value = 0;
            spec.bindingSupported = false;
            // Bit 0x20 of byte 22 sets tag12Flag; tag14Flag is true when bit 0x02 of byte 22 is
            // clear.
            spec.tag12Flag = SplitResult.hasBits(frame[22], 32L);
            TokenSpec flagSpec = message.spec;
            flagSpec.tag13Flag = false;
            flagSpec.tag14Flag = !SplitResult.hasBits(frame[22], 2L);
            TokenSpec lastSpec = message.spec;
            lastSpec.tag15Flag = false;
            lastSpec.tag16Flag = false;
            lastSpec.suffixEnabled = false;
            lastSpec.codeBits = 32;
            TokenState keyStorage = message.state;
            // Key byte 0 sets both the state version and keyVersion. The extended branch instead
            // takes keyVersion from tag 74, or from the state version below version 7.
            keyStorage.keyVersion = keyStorage.version = key[0];
            keyStorage.status = key[1];
            System.arraycopy(key, 50, keyStorage.checksum, 0, 4);
            TokenState secretStorage = message.state;
            secretStorage.tag49Value = key[54];
            secretStorage.legacyCounter = key[9];
            // Working keys and the extended-only secrets start as zero-filled 16-byte arrays,
            // since the legacy key block has no place for them.
            secretStorage.workKey = new byte[16];
            System.arraycopy(key, 10, secretStorage.secretKey, 0, 16);
            TokenState resetStorage = message.state;
            resetStorage.tempKey = new byte[16];
            resetStorage.pinHash = new byte[16];
            resetStorage.pinSet = message.spec.pinRequired;
            resetStorage.pinPolicy = 0;
            resetStorage.bindingRequired = false;
            resetStorage.deviceBound = false;
            resetStorage.suffix = 0;
            resetStorage.activationKey = new byte[16];
            resetStorage.activationSecret = new byte[16];
            resetStorage.activationCounter = 0;
            resetStorage.reserveKey = new byte[16];
            resetStorage.reserveSecret = new byte[16];
            resetStorage.reserveCounter = 0;
            resetStorage.payloadEnabled = false;
            // Legacy tokens always have exactly two entries, numbered 1 and 2.
            message.entryCount = 2;
            // 解析 entry1 和 entry2
            message.entries[0] = buildSubEntry(frame, key, 1, message);
            message.entries[1] = buildSubEntry(frame, key, 2, message);
        } else {
            // 扩展格式
            parseExtendedHeader(frame, message);
            byte[] requiredTlv = {45, 46, 48, 49, 50, 51, 17};
            // deviceBound defaults to true; tag 59 can clear it, and state versions below 3 clear
            // it after the loop.
            message.state.deviceBound = true;
            Vector tlvs = parseTlvs(key, 0, -4006);
            for (int idx = 0; idx < tlvs.size(); idx++) {
                Tlv element = (Tlv) tlvs.elementAt(idx);
                byte tag = element.tag;
                if (tag != 17) {
                    if (tag != 55) {
                        if (tag != 61) {
                            if (tag != 69) {
                                if (tag != 73) {
                                    if (tag != 74) {
                                        switch (tag) {
                                            case 45:
                                                message.state.version = readByteInRange(element, 1, 7, -4006);
                                                break;
                                            case 46:
                                                message.state.status = readByteInRange(element, 0, 4, -4006);
                                                break;
                                            case 47:
                                                {
                                                    TokenSpec spec = message.spec;
                                                    // Tag 47 appends seven characters to whatever the
                                                    // serial is at that point, while tag 73 replaces it
                                                    // with ten characters, so the order of the two tags
                                                    // in the list decides the result.
                                                    spec.serial = spec.serial + readString(element, 7, -4006);
                                                    break;
                                                }
                                            case 48:
                                                {
                                                    TokenState keyStorage = message.state;
                                                    if (element.length != 4) {
                                                        throw new TokenException(-4006);
                                                    }
                                                    keyStorage.checksum = element.value;
                                                    break;
                                                }
                                            case 49:
                                                message.state.tag49Value = readByteInRange(element, 0, 255, -4006);
                                                break;
                                            case 50:
                                                {
                                                    TokenState keyStorage = message.state;
                                                    if (element.length != 16) {
                                                        throw new TokenException(-4006);
                                                    }
                                                    keyStorage.secretKey = element.value;
                                                    break;
                                                }
                                            case 51:
                                                {
                                                    TokenState keyStorage = message.state;
                                                    if (element.length != 16) {
                                                        throw new TokenException(-4006);
                                                    }
                                                    keyStorage.pinHash = element.value;
                                                    break;
                                                }
                                            default:
                                                switch (tag) {
                                                    case 57:
                                                        message.state.pinPolicy = readByteInRange(element, 1, 7, -4006);
                                                        continue;
                                                    case 58:
                                                        message.state.bindingRequired = readByteInRange(element, 0, 1, -4006) != 0;
                                                        continue;
                                                    case 59:
                                                        message.state.deviceBound = readByteInRange(element, 0, 1, -4006) != 0;
                                                        continue;
                                                    default:
                                                        switch (tag) {
                                                            case 63:
                                                                message.state.suffix = readByteInRange(element, 1, 31, -4006);
                                                                continue;
                                                            case 64:
                                                                {
                                                                    TokenState keyStorage = message.state;
                                                                    if (element.length != 16) {
                                                                        throw new TokenException(-4006);
                                                                    }
                                                                    keyStorage.activationSecret = element.value;
                                                                    continue;
                                                                }
                                                            case 65:
                                                                message.state.activationCounter = readByteInRange(element, 0, 99, -4006);
                                                                continue;
                                                            case 66:
                                                                {
                                                                    TokenState keyStorage = message.state;
                                                                    int len = element.length;
                                                                    // The reserve secret must be exactly 16 bytes.
                                                                    if (len < 16 || len > 16) {
                                                                        throw new TokenException(-4006);
                                                                    }
                                                                    keyStorage.reserveSecret = element.value;
                                                                    continue;
                                                                }
                                                            case 67:
                                                                // The range 0 to 0 means the reserve counter must be
                                                                // exactly 0.
                                                                message.state.reserveCounter = readByteInRange(element, 0, 0, -4006);
                                                                continue;
                                                            default:
                                                                continue;
                                                        }
                                                }
                                        }
                                    } else {
                                        message.state.keyVersion = readByteInRange(element, 1, 7, -4006);
                                    }
                                } else {
                                    message.spec.serial = readString(element, 10, -4006);
                                }
                            } else {
                                message.state.payloadEnabled = readByteInRange(element, 0, 1, -4006) != 0;
                            }
                        } else {
                            // Tag 61 is the master sub-record; parseSubRecord handles it with
                            // index 100.
                            parseSubRecord(element.value, message, true);
                        }
                    } else {
                        message.state.pinSet = readByteInRange(element, 0, 1, -4006) != 0;
                    }
                } else {
                    // Tag-17 sub-records attach times and enabled flags to the header's regular
                    // entries, matched by index.
                    parseSubRecord(element.value, message, false);
                }
            }
            // 重置
            TokenState resetStorage = message.state;
            // Working keys are not stored in the extended key data, so they are reset to
            // zero-filled arrays after parsing.
            resetStorage.legacyCounter = 0;
            resetStorage.workKey = new byte[16];
            resetStorage.tempKey = new byte[16];
            resetStorage.activationKey = new byte[16];
            resetStorage.reserveKey = new byte[16];
            // 检查扩展必需的标签
            checkRequiredTags(tlvs, requiredTlv, -4006);
            // 按版本处理默认设置
            TokenState state = message.state;
            // Defaults for older state versions override what the TLVs said. Below 2, pinSet
            // follows spec.pinRequired. Below 3, pinPolicy becomes 2, binding is required and the
            // token is not device-bound. Below 7, keyVersion equals the state version. Example:
            // version 2 keeps the tag-55 pinSet but forces pinPolicy 2.
            byte version = state.version;
            if (version < 2) {
                state.pinSet = message.spec.pinRequired;
            }
            if (version < 3) {
                state.pinPolicy = 2;
                state.bindingRequired = true;
                state.deviceBound = false;
            }
            if (version < 7) {
                state.keyVersion = version;
            }
        }
        return message;
    }

    /**
     * Produces the 16-byte key for a token, either directly from p2 when random is set or from the
     * PIN in p1 (finalP1Len characters) through PinManager. On the PIN path, a token that needs no
     * PIN and has an all-zero p1 uses the default PIN instead. Weak PINs are refused with -4028
     * when rejectWeakPin is set. Returns a KeyResult holding code 0 and the key, or an error code
     * and null.
     */
    public static PinManager.KeyResult processData(Token msg, byte[] p1, int finalP1Len, byte[] p2, boolean random, String label) {
        byte[] rs;
        if (random) {
            int errorCode;
            if (p2 == null) {
                // 密钥为空
                errorCode = -4007;
            } else if (p2.length != 16) {
                // 密钥长度错误
                errorCode = -4008;
            } else {
                errorCode = 0;
            }
            if (errorCode != 0) {
                return new PinManager.KeyResult(errorCode, null);
            }
            // 直接将密码作为输入密钥
            rs = new byte[16];
            // The returned key is the copy taken here, before p2 is passed to deriveKeyStream in
            // its output position.
            System.arraycopy(p2, 0, rs, 0, 16);
            PinManager.deriveKeyStream(msg, null, 0, null, 0, p2, null);
        } else {
            byte version = msg.state.version;
            // isBasicFormat selects the legacy default PIN when the state version is 56 or not
            // positive.
            int isBasicFormat = version != 56 && version > 0 ? 0 : 1;
            byte[] headerBytes = SplitResult.cloneBytes(p1);
            PinManager.KeyResult ret;
            derivation: {
                int rsLen;
                if (!msg.spec.pinRequired && CipherHelper.isAllZero(p1)) {
                    // 未要求 PIN 时使用默认 PIN
                    String defaultPin;
                    if (isBasicFormat != 0) {
                        defaultPin = PinManager.legacyDefaultPin(msg);
                    } else {
                        defaultPin = PinManager.defaultPin(msg);
                    }
                    headerBytes = defaultPin.getBytes();
                    rsLen = defaultPin.length();
                } else {
                    // checkPin validates the supplied PIN's length and content against the token;
                    // a non-zero result ends the derivation with that code.
                    int res = PinManager.checkPin(p1, finalP1Len, msg);
                    if (res != 0) {
                        // 清除敏感数据
                        CipherHelper.wipe(headerBytes);
                        ret = new PinManager.KeyResult(res, null);
                        break derivation;
                    }
                    rsLen = finalP1Len;
                }
                // A PIN that is all zero is not tested for weakness.
                if (!CipherHelper.isAllZero(headerBytes) && msg.spec.rejectWeakPin && CipherHelper.isWeakKey(headerBytes)) {
                    CipherHelper.wipe(headerBytes);
                    ret = new PinManager.KeyResult(-4028, null);
                } else {
                    PinManager.preparePin(headerBytes, msg, label);
                    byte[] output = new byte[16];
                    // Extended tokens become device-bound when a non-empty label is given.
                    if (!CipherHelper.isNullOrEmpty(label) && msg.spec.version > 7) {
                        msg.state.deviceBound = true;
                    }
                    // 开始生成密钥流
                    PinManager.deriveKeyStream(msg, p1, finalP1Len, headerBytes, rsLen, output, label);
                    CipherHelper.wipe(headerBytes);
                    ret = new PinManager.KeyResult(0, output);
                }
            }
            if (ret.code != 0) {
                return ret;
            }
            rs = ret.key;
        }
        // 向调用者返回输出结果
        return new PinManager.KeyResult(0, rs);
    }

    /**
     * Fills display info for one entry; a null entry yields an empty EntryInfo. keySize comes from
     * the low flag nibble: 8 << size normally, or 15 << (size % 8) when bit26 is set and size is
     * above 7. Examples: size 3 gives 64; bit26 with size 9 gives 15 << 1 = 30.
     */
    public static TokenInfoResult.EntryInfo toResult(TokenEntry entry) {
        TokenInfoResult.EntryInfo result = new TokenInfoResult.EntryInfo();
        if (entry != null) {
            EntryFlags ctx = entry.flags;
            boolean bit15 = ctx.bit15;
            boolean bit13 = ctx.bit13;
            byte[] header = ctx.header;
            long size = ctx.bits0to3;
            result.keySize = ctx.bit26 && size > 7L ? 15 << (int) (size % 8L) : 8 << (int) size;
            int variant = entry.variant;
            String code;
            if (variant != 1) {
                if (variant != 2) {
                    if (variant != 3) {
                        if (variant == 4) {
                            code = "209B";
                            CipherHelper.decryptString(code);
                        }
                    } else {
                        code = "3E91";
                        CipherHelper.decryptString(code);
                    }
                } else {
                    code = "2E84";
                    CipherHelper.decryptString(code);
                }
            } else {
                code = "3F99";
                CipherHelper.decryptString(code);
            }
            boolean bits26And9 = entry.flags.bits26And9;
        }
        return result;
    }

    /**
     * Requires an exact byte length and decodes with the platform default charset.
     */
    public static String readString(Tlv element, int expectedLen, int errorCode) throws TokenException {
        if (element.length != expectedLen) {
            throw new TokenException(errorCode);
        }
        byte[] value = element.value;
        return new String(value);
    }

    /**
     * Changes a token's PIN: plainText is verified as the current PIN and label is checked as the
     * new one. On success the token is re-keyed and serialized. Both byte copies are wiped before
     * returning on every path. Failures after parsing still return the token's status and
     * serialized state alongside the code.
     */
    public static PinChangeResult encodeRecordPair(byte[] decodeEmpBytes, byte[] cmdTxtBytes, CharSequence plainText, CharSequence label, String hmac) {
        byte[] decode = null;
        byte[] text;
        if (plainText != null) {
            text = plainText.toString().getBytes();
        } else {
            text = null;
        }
        int textLen;
        if (plainText != null) {
            textLen = plainText.length();
        } else {
            textLen = 0;
        }
        if (label != null) {
            decode = label.toString().getBytes();
        }
        int labelLen;
        if (label != null) {
            labelLen = label.length();
        } else {
            labelLen = 0;
        }
        PinChangeResult result;
        try {
            // 检查
            PinManager.checkInput(text, textLen);
            PinManager.checkInput(decode, labelLen);
            // 解析
            Token msg = parseFrameWithKey(decodeEmpBytes, cmdTxtBytes);
            // An invalid token is cleared before it is serialized into the -4031 result.
            if (!msg.isValid()) {
                msg.clear();
                result = new PinChangeResult(-4031, msg.state.status, serialize(msg));
            } else {
                // verifyPin checks the current PIN and returns the key it unlocks; on failure, its
                // detail is passed back with the code.
                PinCheckResult csResult = PinManager.verifyPin(text, textLen, msg, hmac);
                int code = csResult.code;
                if (code != 0) {
                    result = new PinChangeResult(code, msg.state.status, serialize(msg), csResult.detail);
                } else {
                    int res = PinManager.checkPin(decode, labelLen, msg);
                    if (res != 0) {
                        result = new PinChangeResult(res, msg.state.status, serialize(msg));
                    } else if (msg.spec.rejectWeakPin
                            && (!CipherHelper.isWeakKey(decode) && !Arrays.equals(decode, text) ? 0 : 1) != 0) {
                        // With rejectWeakPin set, a new PIN that is weak or equal to the current
                        // one is refused with -4028.
                        result = new PinChangeResult(-4028, msg.state.status, serialize(msg));
                    } else {
                        PinManager.preparePin(decode, msg, hmac);
                        byte[] newP2 = PinManager.encodePin(decode, msg, hmac);
                        // The verified key and the newly encoded PIN drive PinManager.changePin;
                        // pinSet is then recorded as true before serializing.
                        PinManager.changePin(msg, SplitResult.cloneBytes(csResult.key), newP2, true);
                        TokenState state = msg.state;
                        state.pinSet = true;
                        result = new PinChangeResult(0, state.status, serialize(msg));
                        CipherHelper.wipe(newP2);
                    }
                }
                msg.clear();
            }
        } catch (TokenException ex) {
            result = new PinChangeResult(ex.code);
        } catch (Exception ex) {
            result = new PinChangeResult(-4999, ex);
        }
        // 清除敏感数据
        CipherHelper.wipe(text);
        CipherHelper.wipe(decode);
        return result;
    }

    /**
     * Writes the 15-byte packet head as 30 hex characters: the 16-bit header, the base-40 serial
     * prefix, the 7-digit serial number and the nonce. It is the inverse of decodeHeader. Range
     * errors throw CodecException codes -4216 to -4224 through sneakyThrow.
     */
    public static void appendEncoded(MessagePacket packet, StringBuffer buffer) {
        try {
            byte version = packet.version;
            if (version < 0 || version > 15) {
                throw new CodecException(-4216);
            }
            byte type = packet.type;
            if (type < 0 || type > 63) {
                throw new CodecException(-4217);
            }
            byte cipherMode = packet.cipherMode;
            if (cipherMode < 0 || cipherMode > 63) {
                throw new CodecException(-4218);
            }
            // Example: version 1, type 33 and cipher mode 1 give 4096 + 2112 + 1 = 6209 = 0x1841,
            // written as "1841".
            int header = (version << 12) + (type << 6) + cipherMode;
            byte[] headerBytes = new byte[2];
            headerBytes[0] = (byte) (header >> 8 & 0xff);
            int allDigits = 1;
            headerBytes[1] = (byte) (header & 0xff);
            buffer.append(CipherHelper.toHex(headerBytes));
            String serial = packet.serial;
            if (serial == null) {
                throw new CodecException(-4219);
            }
            if (serial.length() != 10) {
                throw new CodecException(-4220);
            }
            // 序列号前缀：三个字符按 40 进制编码
            String prefix = serial.substring(0, 3);
            char first = prefix.charAt(0);
            char second = prefix.charAt(1);
            char third = prefix.charAt(2);
            int firstIndex = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".indexOf(first);
            int secondIndex = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".indexOf(second);
            int thirdIndex = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%".indexOf(third);
            if (firstIndex == -1 || secondIndex == -1 || thirdIndex == -1) {
                throw new CodecException(-4221);
            }
            // Base 40 with the first character most significant. Example: "111" gives 1600 + 40 +
            // 1 = 1641 = 0x669, padded to "0669". The largest prefix, 39 × 1600 + 39 × 40 + 39 =
            // 63999, still fits four hex digits.
            String prefixHex = Integer.toHexString(secondIndex * 40 + firstIndex * 40 * 40 + thirdIndex);
            StringBuffer prefixBuffer = new StringBuffer(prefixHex);
            while (prefixBuffer.length() < 4) {
                prefixBuffer.insert(0, '0');
            }
            buffer.append(prefixBuffer.toString());
            String number = serial.substring(3);
            byte[] bytes;
            if (number != null) {
                bytes = number.getBytes();
            } else {
                bytes = null;
            }
            // Every character of the seven-character number must be a decimal digit; the first
            // non-digit ends the scan and leads to -4221.
            if (!CipherHelper.isAllZero(bytes)) {
                for (int idx = 0; idx < bytes.length; idx++) {
                    char digit = (char) bytes[idx];
                    if (digit < '0' || digit > '9') {
                        allDigits = 0;
                        break;
                    }
                }
            }
            CipherHelper.wipe(bytes);
            if (allDigits == 0) {
                throw new CodecException(-4221);
            }
            // The number is written as six hex digits; 9999999 is 0x98967F, so any seven-digit
            // value fits. Example: "0000042" gives "00002a", in the lowercase toHexString
            // produces.
            String numberHex = Integer.toHexString(Integer.parseInt(number));
            StringBuffer numberBuffer = new StringBuffer(numberHex);
            while (numberBuffer.length() < 6) {
                numberBuffer.insert(0, '0');
            }
            buffer.append(numberBuffer.toString());
            String nonce = packet.nonce;
            if (nonce == null) {
                throw new CodecException(-4222);
            }
            if (nonce.length() != 16) {
                throw new CodecException(-4223);
            }
            if (!CipherHelper.isHex(nonce)) {
                throw new CodecException(-4224);
            }
            buffer.append(nonce);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes one entry as a nested record. Tags 20 (index), 52 (enabled), 54 (start time) and 53
     * (expiry time), the four tags parseSubRecord requires, are built in a temporary stream and
     * then written under tag with a one-byte length. When longToBytes yields the 4 bytes readLong
     * needs, the record body is 3 + 3 + 6 + 6 = 18 bytes.
     */
    public static void writeEntry(ByteArrayOutputStream s, byte tag, TokenEntry entry) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        // 索引
        byte index = entry.index;
        tmp.write(20);
        tmp.write(1);
        tmp.write(index);
        int enabled = entry.enabled ? 1 : 0;
        tmp.write(52);
        tmp.write(1);
        tmp.write(enabled);
        // 开始时间
        byte[] start = SplitResult.longToBytes(entry.startTime);
        int startLength = start.length;
        tmp.write(54);
        tmp.write(startLength);
        tmp.write(start, 0, startLength);
        // 过期时间
        byte[] expiry = SplitResult.longToBytes(entry.expiryTime);
        int expiryLength = expiry.length;
        tmp.write(53);
        tmp.write(expiryLength);
        tmp.write(expiry, 0, expiryLength);
        s.write(tag);
        s.write(tmp.size());
        s.write(tmp.toByteArray(), 0, tmp.size());
    }

    public static Component<?> createBinding(String str, String str2) {
        return LibraryVersionComponent.create(str, str2);
    }

    /**
     * Animates the reveal property to the target circle. On API 21 and up it also runs a native
     * circular reveal from the current radius to the target radius, with both animators in one
     * AnimatorSet. On those versions the widget must already have RevealInfo, or
     * IllegalStateException is thrown.
     */
    public static Animator createRevealAnimator(CircularRevealWidget circularRevealView, float f, float f2, float f3) {
        ObjectAnimator ofObject = ObjectAnimator.ofObject(circularRevealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(f, f2, f3)});
        if (Build.VERSION.SDK_INT >= 21) {
            CircularRevealWidget.RevealInfo revealInfo = circularRevealView.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }
            float startRadius = revealInfo.radius;
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) circularRevealView, (int) f,
                    (int) f2, startRadius, f3);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ofObject, createCircularReveal);
            return set;
        }
        return ofObject;
    }

    /**
     * Throws errorCode unless every required tag appears at least once in tlvs. The whole list is
     * scanned for each required tag, so order and duplicates do not matter.
     */
    public static void checkRequiredTags(Vector tlvs, byte[] requiredTypes, int errorCode) throws TokenException {
        for (int i = 0; i < requiredTypes.length; i++) {
            byte reqType = requiredTypes[i];
            int idx = 0;
            int found;
            while (true) {
                if (idx >= tlvs.size()) {
                    found = 0;
                    break;
                }
                if (reqType == ((Tlv) tlvs.elementAt(idx)).tag) {
                    found = 1;
                    break;
                }
                idx++;
            }
            if (found == 0) {
                throw new TokenException(errorCode);
            }
        }
    }

    /**
     * Sets z = x + 1 over len little-endian words and returns the carry out. Once no carry
     * remains, the rest of x is copied unchanged. Example: x = [0xFFFFFFFF, 5] gives z = [0, 6]
     * and returns 0; an all-ones x gives an all-zero z and returns 1.
     */
    public static int incrementInto(int len, int[] x, int[] z) {
        for (int i = 0; i < len; ++i) {
            z[i] = x[i] + 1;
            if (z[i] != 0) {
                while (++i < len) {
                    z[i] = x[i];
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * True when the first len words hold the value one: word 0 is 1 and the others are 0.
     */
    public static boolean isOne(int len, int[] x) {
        if (x[0] != 1) return false;
        for (int i = 1; i < len; ++i) {
            if (x[i] != 0) return false;
        }
        return true;
    }

    /**
     * Writes the final coefficient into u. When the sign carry is negative, adding the modulus
     * brings the value into range; otherwise a is copied as is. Both cases cover the full modulus
     * length.
     */
    public static void conditionalCopy(int[] modulus, int montgomeryCons, int[] a, int[] u) {
        if (montgomeryCons < 0) {
            addArrays3(modulus.length, a, modulus, u);
        } else System.arraycopy(a, 0, u, 0, modulus.length);
    }

    /**
     * Returns null when the Kotlin runtime classes are missing at run time.
     */
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Euclidean distance between the two points, via Math.hypot.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Subtracts x from z in place over len words and returns the borrow as 0 or -1, since the
     * signed shift keeps the sign. Example: z = [0] and x = [1] leave z = [0xFFFFFFFF] and return
     * -1.
     */
    public static int subtractArrays(int len, int[] x, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (z[i] & 0xffffffffL) - (x[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>= 32;
        }
        return (int) c;
    }

    /**
     * Four-word form of isOne.
     */
    public static boolean isSmallOne(int[] x) {
        if (x[0] != 1) return false;
        for (int i = 1; i < 4; ++i) {
            if (x[i] != 0) return false;
        }
        return true;
    }

    /**
     * Sets z = x - y over four words, unrolled, and returns the borrow as 0 or -1.
     */
    public static int subtract4(int[] x, int[] y, int[] z) {
        long c = 0;
        c += (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL);
        z[0] = (int) c;
        c >>= 32;
        c += (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL);
        z[1] = (int) c;
        c >>= 32;
        c += (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL);
        z[2] = (int) c;
        c >>= 32;
        c += (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL);
        z[3] = (int) c;
        c >>= 32;
        return (int) c;
    }

    /**
     * Compares four words from the top down and stops at the first difference.
     */
    public static boolean isEqual4(int[] x, int[] y) {
        for (int i = 3; i >= 0; --i) {
            if (x[i] != y[i]) return false;
        }
        return true;
    }

    /**
     * The payload must be non-null (-4225), 2 to 1024 hex characters of even length (-4226), and
     * valid hex (-4227).
     */
    public static void appendTail(MessagePacket packet, StringBuffer buff) throws CodecException {
        String s = packet.payload;
        if (s == null) throw new CodecException(-4225);
        if (s.length() == 0 || s.length() > 1024 || (s.length() % 2) != 0) throw new CodecException(-4226);
        if (!CipherHelper.isHex(s)) throw new CodecException(-4227);
        buff.append(s);
    }

    public static boolean isZero(int len, int[] x) {
        for (int i = 0; i < len; ++i) {
            if (x[i] != 0) return false;
        }
        return true;
    }

    /**
     * Converts little-endian 32-bit words into an unsigned BigInteger by writing word i big-endian
     * at byte offset (len - 1 - i) × 4. Zero words are skipped because the buffer starts zeroed.
     */
    public static BigInteger toBigInteger(int len, int[] x) {
        byte[] trg = new byte[len << 2];
        for (int i = 0; i < len; ++i) {
            int xi = x[i];
            if (xi != 0) Pack.intToBigEndian(xi, trg, ((len - 1 - i) << 2));
        }
        return new BigInteger(1, trg);
    }

    /**
     * Appends the 16-character hex MAC only for cipher modes 1 and 0x11, the same modes
     * parseMessage and decodeTail treat as carrying one.
     */
    public static void appendOptionalSuffix(MessagePacket packet, StringBuffer buff) throws CodecException {
        if (packet.cipherMode == 1 || packet.cipherMode == 0x11) {
            String s = packet.mac;
            if (s == null) throw new CodecException(-4228);
            else if (s.length() != 16) throw new CodecException(-4229);
            else if (!CipherHelper.isHex(s)) throw new CodecException(-4230);
            buff.append(s);
        }
    }

    /**
     * Moves the even-indexed bits of x into the low 32 bits and the odd-indexed bits into the high
     * 32, keeping their order, through five delta swaps. Example: bit 1 ends at bit 32.
     */
    public static long spreadBits64(long x) {
        long t;
        t = (x ^ (x >>> 1)) & 0x2222222222222222L;
        x = x ^ (t ^ (t << 1));
        t = (x ^ (x >>> 2)) & 0x0C0C0C0C0C0C0C0CL;
        x = x ^ (t ^ (t << 2));
        t = (x ^ (x >>> 4)) & 0x00F000F000F000F0L;
        x = x ^ (t ^ (t << 4));
        t = (x ^ (x >>> 8)) & 0x0000FF000000FF00L;
        x = x ^ (t ^ (t << 8));
        t = (x ^ (x >>> 16)) & 0x00000000FFFF0000L;
        x = x ^ (t ^ (t << 16));
        return x;
    }

    public static void zeroArray(int len, int[] x) {
        for (int i = 0; i < len; ++i) {
            x[i] = 0;
        }
    }

    /**
     * Classifies an entry from its flags: bit31 gives 5. Otherwise the 32-bit flag header, with
     * bit 25 masked out, is compared against fixed values: two values give 1, two give 2 and seven
     * give 3. Any other value falls back to computeVariant.
     */
    public static byte classifyType(TokenEntry entry) {
        EntryFlags flags = entry.flags;
        byte style;
        if (flags.bit31) {
            style = 5;
        } else {
            long header = SplitResult.bytesToLong(flags.header) & ~0x2000000L;
            style = header != 20992L && header != 59393L
                    ? header != 255L && header != 721104L
                    ? header != 1037056L && header != 458752L && header != 479232L && header != 196608L
                    && header != 217088L && header != 5439488L && header != 6311936L ? computeVariant(entry)
                    : (byte) 3 : (byte) 2 : (byte) 1;
        }
        return style;
    }

    /**
     * Spreads the 16 low bits of x so that bit i lands at bit 2i, leaving the odd positions zero.
     * Example: 0b11 becomes 0b101.
     */
    public static int interleaveBits16(int x) {
        x &= 0xFFFF;
        x = (x | x << 8) & 0x00FF00FF;
        x = (x | x << 4) & 0x0F0F0F0F;
        x = (x | x << 2) & 0x33333333;
        x = (x | x << 1) & 0x55555555;
        return x;
    }

    /**
     * Adds one word to z[0] and ripples any carry upward; returns 1 if the carry runs past word
     * len - 1.
     */
    public static int addWithCarry(int len, int x, int[] z) {
        long c = (x & 0xffffffffL) + (z[0] & 0xffffffffL);
        z[0] = (int) c;
        c >>>= 32;
        return c != 0L ? propagateCarry(len, z, 1) : 0;
    }

    /**
     * Returns the resolved attribute's raw data, or defaultValue when the theme does not define
     * it.
     */
    public static int getThemeInt(Context context, int attributeResId, int defaultValue) {
        TypedValue tv = resolveAttribute2(context, attributeResId);
        return tv != null ? tv.data : defaultValue;
    }

    /**
     * Increments words from pos until one does not wrap to zero; returns 1 when the increment
     * carries past word len - 1.
     */
    public static int propagateCarry(int len, int[] v, int pos) {
        for (int i = pos; i < len; ++i) {
            ++v[i];
            if (v[i] != 0) return 0;
        }
        return 1;
    }

    /**
     * Sets z = x << 1 over len words; the top bit of carry feeds bit 0, and the bit shifted out of
     * the top word is returned. Example: x = [0x80000000, 0] with carry 0 gives [0, 1] and returns
     * 0.
     */
    public static int shiftLeftOne(int len, int[] x, int carry, int[] z) {
        for (int i = 0; i < len; ++i) {
            int prev = carry;
            carry = x[i];
            z[i] = (carry << 1) | (prev >>> 31);
        }
        return carry >>> 31;
    }

    /**
     * Same resource-first lookup as readColorStateList, on a plain TypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Subtracts x[xStart..] from y[yStart..] in place over len words and returns the borrow, 0 or
     * -1.
     */
    public static int subtractRange(int len, int[] x, int xStart, int[] y, int yStart) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (y[yStart + i] & 0xffffffffL) - (x[xStart + i] & 0xffffffffL);
            y[yStart + i] = (int) c;
            c >>= 32;
        }
        return (int) c;
    }

    /**
     * Sets z = x + y + z over len words. The carry out can be 0, 1 or 2, because three words plus
     * a carry can exceed 2^33.
     */
    public static int addArrays(int len, int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & 0xffffffffL) + (y[i] & 0xffffffffL) + (z[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * Four-word unrolled form of addArrays: z = x + y + z.
     */
    public static int add4(int[] x, int[] y, int[] z) {
        long c = 0;
        c += (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL);
        z[0] = (int) c;
        c >>>= 32;
        c += (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL);
        z[1] = (int) c;
        c >>>= 32;
        c += (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL);
        z[2] = (int) c;
        c >>>= 32;
        c += (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL);
        z[3] = (int) c;
        c >>>= 32;
        return (int) c;
    }

    /**
     * Same resource-first lookup, for drawables.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Chooses an entry variant. Mode 0 gives 1. Mode 1 with equal start and end of range 0, or
     * flags with bits22And26Without9 set, gives 2. Otherwise, a positive mode with range 0
     * starting at 0 and flag bits 4-7 clear gives 4, and everything else gives 3. Example: mode 1
     * with the default range 0..16 and clear flags gives 4.
     */
    public static byte computeVariant(TokenEntry entry) {
        byte mode = entry.mode;
        if (mode == 0) {
            return 1;
        }
        if (mode != 1 || entry.rangeStart[0] != entry.rangeEnd[0]) {
            EntryFlags flags = entry.flags;
            if (!flags.bits22And26Without9) {
                if (mode > 0 && entry.rangeStart[0] == 0 && flags.bits4to7 == 0L) {
                    return 4;
                }
                return 3;
            }
        }
        return 2;
    }

    /**
     * Checks the minimum packet length for the type: 54, 37 and 17 bytes for types 0, 1 and 2, 15
     * for any other, plus 8 when a MAC is present. Everything after the 15-byte head, minus the
     * MAC, becomes the hex payload.
     */
    public static void decodeTail(byte[] input, MessagePacket packet) throws CodecException {
        int v;
        switch (packet.type) {
            case 0:
                v = 54;
                break;
            case 1:
                v = 37;
                break;
            case 2:
                v = 17;
                break;
            default:
                v = 15;
                break;
        }
        byte cipherMode = packet.cipherMode;
        int required = cipherMode == 1 || cipherMode == 0x11 ? v + 8 : v;
        if (input.length < required) throw new CodecException(-4215);
        // Cipher modes 1 and 0x11 reserve the last 8 bytes as MAC. Example: type 2, cipher mode
        // 1, 40 bytes gives 40 - 15 - 8 = 17 payload bytes.
        int macLength = cipherMode == 1 || cipherMode == 0x11 ? 8 : 0;
        int payloadLength = input.length - 15 - macLength;
        byte[] t = new byte[payloadLength];
        System.arraycopy(input, 15, t, 0, payloadLength);
        packet.payload = CipherHelper.toHex(t);
    }

    /**
     * A font scale of 1.3 or more counts as large.
     */
    public static boolean isLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Spreads the 8 low bits so that bit i lands at bit 2i. Example: 0xFF becomes 0x5555.
     */
    public static int interleaveBits8(int x) {
        x &= 0xFF;
        x = (x | x << 4) & 0x0F0F;
        x = (x | x << 2) & 0x3333;
        x = (x | x << 1) & 0x5555;
        return x;
    }

    /**
     * Runs validateBytes on the token bytes, then requires key data of the matching layout:
     * exactly 56 bytes for legacy tokens, 80 to 306 bytes for extended ones. A null key gives
     * -4004, a bad length -4005.
     */
    public static void validateInputs(byte[] payloadData, byte[] dataKey) throws TokenException {
        validateBytes(payloadData);
        if (dataKey == null) {
            throw new TokenException(-4004);
        }
        if (payloadData[1] <= 7) {
            if (dataKey.length != 56) {
                throw new TokenException(-4005);
            }
        } else {
            if (dataKey.length < 80 || dataKey.length > 306) {
                throw new TokenException(-4005);
            }
        }
    }

    /**
     * A font scale of 2.0 or more counts as extra large.
     */
    public static boolean isExtraLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2f;
    }

    /**
     * Adds x to word 0 and 1 to word 1, i.e. x + 2^32, then ripples any carry from word 2; returns
     * 1 on overflow. z needs at least two words.
     */
    public static int addOneWithCarry(int len, int x, int[] z) {
        long c = (z[0] & 0xffffffffL) + (x & 0xffffffffL);
        z[0] = (int) c;
        c >>>= 32;
        c += (z[1] & 0xffffffffL) + 1;
        z[1] = (int) c;
        return (c >>> 32) != 0L ? propagateCarry(len, z, 2) : 0;
    }

    /**
     * Compares the first len words from the top down.
     */
    public static boolean equalsPrefix(int len, int[] x, int[] y) {
        for (int i = len - 1; i >= 0; --i) {
            if (x[i] != y[i]) return false;
        }
        return true;
    }

    /**
     * Layout direction 1 is right-to-left.
     */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    /**
     * Adds x to z[zOff] and ripples any carry from zOff + 1 up to len.
     */
    public static int addAtOffset(int len, int x, int[] z, int zOff) {
        long c = (x & 0xffffffffL) + (z[zOff] & 0xffffffffL);
        z[zOff] = (int) c;
        c >>>= 32;
        return c != 0L ? propagateCarry(len, z, zOff + 1) : 0;
    }

    public static boolean isZero4(int[] x) {
        for (int i = 0; i < 4; ++i) {
            if (x[i] != 0) return false;
        }
        return true;
    }

    /**
     * Decrements from zOff until a word does not wrap to all ones; returns -1 when the borrow
     * passes word len - 1.
     */
    public static int decrementFrom(int len, int[] z, int zOff) {
        for (int i = zOff; i < len; ++i) {
            --z[i];
            if (z[i] != -1) return 0;
        }
        return -1;
    }

    /**
     * Unsigned comparison: flipping the sign bit makes signed order match unsigned order. Example:
     * 0x80000000 versus 1 becomes 0 versus 0x80000001 (negative), so x is greater. Equal values
     * return true.
     */
    public static boolean isGreaterOrEqual4(int[] x, int[] y) {
        for (int i = 3; i >= 0; --i) {
            int x_i = x[i] ^ 0x80000000;
            int y_i = y[i] ^ 0x80000000;
            if (x_i < y_i) return false;
            if (x_i > y_i) return true;
        }
        return true;
    }

    /**
     * Linear interpolation: t = 0 gives a, t = 1 gives b, and 0.5 the midpoint.
     */
    public static float lerp(float a, float b, float t) {
        return ((1 - t) * a) + (t * b);
    }

    /**
     * Increments z[zPos + i] for i from zOff up to len - 1 until a word does not wrap; returns 1
     * when the carry passes the end.
     */
    public static int carryFrom(int len, int[] z, int zPos, int zOff) {
        for (int i = zOff; i < len; ++i) {
            ++z[zPos + i];
            if (z[zPos + i] != 0) return 0;
        }
        return 1;
    }

    public static boolean isZero2(long[] x) {
        for (int i = 0; i < 2; ++i) {
            if (x[i] != 0L) return false;
        }
        return true;
    }

    /**
     * Shifts the len words left by bitsToShift (1 to 31) into output. Each word takes its low bits
     * from the top bits of the previous word, and carry supplies them for word 0. Returns the bits
     * shifted out of the top word. Java masks -bitsToShift to 32 - bitsToShift.
     */
    public static int shiftRightInto(int len, int[] input, int bitsToShift, int carry, int[] output) {
        final int fbits = -bitsToShift;
        for (int i = 0; i < len; ++i) {
            int prev = carry;
            carry = input[i];
            output[i] = (carry << bitsToShift) | (prev >>> fbits);
        }
        return carry >>> fbits;
    }

    public static boolean isZero5(long[] x) {
        for (int i = 0; i < 5; ++i) {
            if (x[i] != 0L) return false;
        }
        return true;
    }

    /**
     * Adds x[xOff..] into z[zOff..] over len words and returns the carry, 0 or 1.
     */
    public static int multiplyAccumulate(int len, int[] x, int xOff, int[] z, int zOff) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[xOff + i] & 0xffffffffL) + (z[zOff + i] & 0xffffffffL);
            z[zOff + i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    public static boolean isZero7(long[] x) {
        for (int i = 0; i < 7; ++i) {
            if (x[i] != 0L) return false;
        }
        return true;
    }

    /**
     * Converts the given value into the equivalent
     * {@link PorterDuff.Mode} value.
     */
    public static PorterDuff.Mode toPorterDuffMode(int porterDuffModeInt, PorterDuff.Mode fallbackDefault) {
        // Any value without a case returns fallbackDefault.
        switch (porterDuffModeInt) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return fallbackDefault;
        }
    }

    /**
     * Adds x into y in place over len words and returns the carry.
     */
    public static int addArraysLoop(int len, int[] x, int[] y) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & 0xffffffffL) + (y[i] & 0xffffffffL);
            y[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    public static boolean isZero9(long[] x) {
        for (int i = 0; i < 9; ++i) {
            if (x[i] != 0L) return false;
        }
        return true;
    }

    /**
     * The longest end time is start delay plus duration: a 100 ms delay with 200 ms duration,
     * alongside a 250 ms animator, gives 300 ms. The filler is inserted at index 0 of the caller's
     * list, so the list must be mutable.
     */
    public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> animators) {
        long totalDuration = 0L;
        for (int i = 0, animatorsSize = animators.size(); i < animatorsSize; i++) {
            Animator animator = animators.get(i);
            long endTime = animator.getStartDelay() + animator.getDuration();
            totalDuration = Math.max(totalDuration, endTime);
        }
        // We add a dummy value animator to ensure the all together set lasts as long as the longest
        // animation, even if that is a value animator.
        Animator dummy = ValueAnimator.ofInt(0, 0);
        dummy.setDuration(totalDuration);
        animators.add(0, dummy);
        animatorSet.playTogether(animators);
    }

    /**
     * Sets z = x + y over len words and returns the carry.
     */
    public static int addArrays3(int len, int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & 0xffffffffL) + (y[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * Subtracts x from word 0 and 1 from word 1, i.e. x + 2^32, then ripples any borrow from word
     * 2; returns -1 on underflow.
     */
    public static int subtractOne(int len, int x, int[] z) {
        long c = (z[0] & 0xffffffffL) - (x & 0xffffffffL);
        z[0] = (int) c;
        c >>= 32;
        c += (z[1] & 0xffffffffL) - 1;
        z[1] = (int) c;
        return (c >> 32) != 0L ? decrementFrom(len, z, 2) : 0;
    }

    /**
     * Returns null when the theme has no value for the attribute; resolveRefs set to true follows
     * references to the final value.
     */
    public static TypedValue resolveAttribute2(Context context, int attributeResId) {
        TypedValue tv = new TypedValue();
        return context.getTheme().resolveAttribute(attributeResId, tv, true) ? tv : null;
    }

    /**
     * Reads len bytes from startIdx as an unsigned big-endian number; (b + 256) % 256 maps a
     * signed byte to 0..255. Example: 0x01 0xF4 gives 500. Lengths up to 3 always give a
     * non-negative int.
     */
    public static int readBigEndian(byte[] encItem, int startIdx, int len) {
        int total = 0;
        for (int i = startIdx; i < startIdx + len; i++) {
            total += ((encItem[i] + 256) % 256) << ((len - i + startIdx - 1) * 8);
        }
        return total;
    }

    /**
     * Adds one to the len-word number; returns 1 when it wraps to zero.
     */
    public static int incrementArray(int len, int[] z) {
        for (int i = 0; i < len; ++i) {
            ++z[i];
            if (z[i] != 0) return 0;
        }
        return 1;
    }

    /**
     * Returns defaultValue when the attribute is missing or is not a boolean.
     */
    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        TypedValue tv = resolveAttribute2(context, attributeResId);
        if (tv != null && tv.type == TypedValue.TYPE_INT_BOOLEAN) {
            // Treat data != 0 as true, 0 as false.
            return tv.data != 0;
        }
        return defaultValue;
    }

    /**
     * Returns bit n, counting from bit 0 of word 0, so n = 37 reads bit 5 of word 1. A word index
     * outside the array, including one from a negative n, gives 0.
     */
    public static int testBit(int[] x, int n) {
        int xVal;
        if (n == 0) {
            xVal = x[0];
        } else {
            int w = n >> 5;
            if (w < 0 || w >= x.length) return 0;
            xVal = x[w] >>> (n & 31);
        }
        return xVal & 1;
    }

    /**
     * In-place form of the word-wise left shift: shifts z by bitsToShift (1 to 31), with carry's
     * top bits entering word 0, and returns the bits shifted out.
     */
    public static int shiftLeftInto(int len, int[] z, int bitsToShift, int carry) {
        final int fbits = -bitsToShift;
        for (int i = 0; i < len; ++i) {
            int prev = carry;
            carry = z[i];
            z[i] = (carry << bitsToShift) | (prev >>> fbits);
        }
        return carry >>> fbits;
    }

    /**
     * Returns the resolved attribute data, or throws IllegalArgumentException naming the caller
     * and the missing attribute.
     */
    public static int getRequiredThemeInt(Context context, int attributeResId, String message) {
        TypedValue tv = resolveAttribute2(context, attributeResId);
        if (tv == null) {
            throw new IllegalArgumentException(
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            message,
                            context.getResources().getResourceName(attributeResId)));
        }
        return tv.data;
    }

    /**
     * Sets z = x - y over len words and returns the borrow, 0 or -1.
     */
    public static int subtractArrays3(int len, int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & 0xffffffffL) - (y[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>= 32;
        }
        return (int) c;
    }

    /**
     * Shifts len longs starting at xOff left by bitsToShift (1 to 63) in place. -bitsToShift is
     * masked to 64 - bitsToShift, so 3 gives 61. Returns the bits shifted out of the last word.
     */
    public static long shiftLongs(int len, long[] x, int xOff, int bitsToShift, long carry) {
        final int fbits = -bitsToShift;
        for (int i = 0; i < len; ++i) {
            long prev = carry;
            carry = x[xOff + i];
            x[xOff + i] = (carry << bitsToShift) | (prev >>> fbits);
        }
        return carry >>> fbits;
    }

    /**
     * Spreads the 32 bits of x over 64 bits so that bit i lands at bit 2i. Four delta swaps pair
     * the bits up, then the odd-positioned bits move to the high half. Examples: bit 1 ends at bit
     * 2, bit 16 at bit 32.
     */
    public static long spreadBits32(int x) {
        int t;
        t = (x ^ (x >>> 8)) & 0x0000FF00;
        x = x ^ (t ^ (t << 8));
        t = (x ^ (x >>> 4)) & 0x00F000F0;
        x = x ^ (t ^ (t << 4));
        t = (x ^ (x >>> 2)) & 0x0C0C0C0C;
        x = x ^ (t ^ (t << 2));
        t = (x ^ (x >>> 1)) & 0x22222222;
        x = x ^ (t ^ (t << 1));
        return (x >>> 1 & 0x55555555L) << 32 | 0x55555555L & x;
    }

    /**
     * Returns null unless both tint and mode are set. The color is the tint for the drawable's
     * current state, or transparent if no state matches.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * Validates and parses token bytes without key data. Legacy tokens go through parseFrame with
     * a zero-filled 56-byte key block, so their state fields come from zeros. Extended tokens get
     * only their header parsed, and their state is not set here.
     */
    public static Token parseBytes(byte[] payloadData) throws TokenException {
        validateBytes(payloadData);
        Token msg;
        if (payloadData[1] <= 7) {
            msg = parseFrame(payloadData, new byte[56]);
        } else {
            msg = new Token();
            parseExtendedHeader(payloadData, msg);
        }
        return msg;
    }

    /**
     * Validates both inputs for the layout that byte 1 selects, then parses them together.
     */
    public static Token parseFrameWithKey(byte[] payloadData, byte[] dataKey) throws TokenException {
        validateInputs(payloadData, dataKey);
        return parseFrame(payloadData, dataKey);
    }

    /**
     * Splits the 4-byte flag word into single bits and small fields. Two combinations replace
     * their parts: when bits 26 and 9 are both set, both are cleared and bits26And9 is set;
     * likewise bits 25 and 23 become bits25And23. bits22And26Without9 and bits24And10 are computed
     * before that clearing. Example: 0x04000200 ends with bit26 and bit9 false and bits26And9
     * true.
     */
    public static EntryFlags parseFlags(byte[] flags) {
        EntryFlags result = new EntryFlags();
        System.arraycopy(flags, 0, result.header, 0, 4);
        long flag4 = SplitResult.bytesToLong(flags);
        result.bit31 = SplitResult.hasBits(flag4, -2147483648L);
        result.bit30 = SplitResult.hasBits(flag4, 1073741824L);
        result.bit28 = SplitResult.hasBits(flag4, 268435456L);
        result.bit27 = SplitResult.hasBits(flag4, 134217728L);
        result.bit26 = SplitResult.hasBits(flag4, 67108864L);
        result.bit25 = SplitResult.hasBits(flag4, 33554432L);
        result.bit23 = SplitResult.hasBits(flag4, 8388608L);
        result.bit8 = SplitResult.hasBits(flag4, 256L);
        result.bit24 = SplitResult.hasBits(flag4, 16777216L);
        result.bit22 = SplitResult.hasBits(flag4, 4194304L);
        result.bits20to21 = (0x300000L & flag4) >> 20;
        result.bits18to19 = (0xc0000L & flag4) >> 18;
        result.bit17 = SplitResult.hasBits(flag4, 131072L);
        result.bit16 = SplitResult.hasBits(flag4, 65536L);
        result.bits16to19 = (0xf0000L & flag4) >> 16;
        result.bit15 = SplitResult.hasBits(flag4, 32768L);
        result.bit15Copy = SplitResult.hasBits(flag4, 32768L);
        result.bit14 = SplitResult.hasBits(flag4, 16384L);
        result.bit13 = SplitResult.hasBits(flag4, 8192L);
        result.bit12 = SplitResult.hasBits(flag4, 4096L);
        result.bit11 = SplitResult.hasBits(flag4, 2048L);
        result.bit10 = SplitResult.hasBits(flag4, 1024L);
        boolean bit9 = SplitResult.hasBits(flag4, 512L);
        result.bit9 = bit9;
        result.bits4to7 = (0xf0L & flag4) >> 4;
        result.bits0to3 = flag4 & 0xfL;
        result.bits22And26Without9 = result.bit22 && result.bit26 && !bit9;
        result.bits24And10 = result.bit24 && result.bit10;
        if (result.bit26 && bit9) {
            result.bit26 = false;
            result.bit9 = false;
            result.bits26And9 = true;
        }
        if (result.bit25 && result.bit23) {
            result.bit25 = false;
            result.bit23 = false;
            result.bits25And23 = true;
        }
        return result;
    }

    /**
     * Parses token bytes and stamps them as a fresh state: state version and keyVersion become 7,
     * and pinPolicy becomes 0 for legacy specs and 7 for extended ones. A 10-character label
     * becomes the serial; any other label is appended to the serial's first three characters.
     * Example: serial "ABC1234567" with label "7654321" gives "ABC7654321".
     */
    public static Token parseWithLabel(byte[] payloadData, byte[] dataKey, String label) throws TokenException {
        Token msg = parseBytes(payloadData);
        TokenState state = msg.state;
        state.version = 7;
        if (msg.spec.version <= 7) {
            state.pinPolicy = 0;
        } else {
            state.pinPolicy = 7;
        }
        state.keyVersion = 7;
        TokenSpec spec;
        if (label.length() == 10) {
            spec = msg.spec;
        } else {
            spec = msg.spec;
            label = msg.spec.serial.substring(0, 3) + label;
        }
        spec.serial = label;
        return msg;
    }

    /**
     * Builds legacy entry 1 or 2 from the 56-byte header and key block. Entry 2's fields sit 9
     * bytes after entry 1's: flags at 31/40, lengths at 36/45, enabled byte at 38/47. Its
     * algorithm is at byte 49 instead of 39, its mode comes from byte 48, and its start time from
     * key offset 42 instead of 34.
     */
    public static TokenEntry buildSubEntry(byte[] specData, byte[] keyData, int index, Token out) {
        TokenEntry entry = new TokenEntry();
        // 偏移量
        int offset;
        if (index == 1) {
            offset = 0;
        } else {
            offset = 9;
        }
        int keyOffset;
        if (index == 1) {
            keyOffset = 0;
        } else {
            keyOffset = 8;
        }
        byte empv = specData[offset + 38];
        // Entry 2 on version 7 and up uses only bit 0 of its enabled byte; otherwise any non-zero
        // byte enables the entry.
        entry.enabled = index != 1 && out.spec.version >= 7 ? SplitResult.hasBits(empv, 1L) : empv != 0;
        entry.primary = false;
        entry.index = (byte) index;
        entry.label = "";
        byte[] flags = new byte[4];
        System.arraycopy(specData, offset + 31, flags, 0, 4);
        EntryFlags parsedFlags = parseFlags(flags);
        entry.flags = parsedFlags;
        // Entry 1 has no mode byte: its mode is 1 when flag bit 16 or 17 is set, else 0.
        entry.mode = index == 1 ? (byte) (!parsedFlags.bit17 && !parsedFlags.bit16 ? 0 : 1) : specData[48];
        entry.rangeStart = new byte[8];
        entry.rangeEnd = new byte[8];
        for (int idx = 0; idx < 8; idx++) {
            entry.rangeStart[idx] = 0;
            entry.rangeEnd[idx] = 16;
        }
        entry.tag22Flag = specData[offset + 35] != 0;
        int lengthIndex = offset + 36;
        // A low nibble of 0 means a code length of 16; the high nibble becomes the extra length.
        if ((entry.codeLength = (byte) (specData[lengthIndex] & 0xf)) == 0) {
            entry.codeLength = 16;
        }
        entry.extraLength = (specData[lengthIndex] & 0xf0) >> 4;
        offset += 37;
        entry.tag43Flag = specData[offset] != 0;
        entry.algorithm = specData[index == 1 ? 39 : 49];
        byte[] kb = new byte[4];
        keyOffset += 34;
        System.arraycopy(keyData, keyOffset, kb, 0, 4);
        entry.startTime = SplitResult.bytesToLong(kb);
        entry.expiryTime = 0L;
        entry.variant = computeVariant(entry);
        return entry;
    }

    /**
     * Squares the four-word little-endian x into the eight-word zz. The loop stores each word's
     * square from the top down, pre-shifted right by one bit. The tail adds the cross products and
     * shifts each word left by one bit, so every cross product counts twice, and restores the low
     * bits the pre-shift dropped.
     */
    public static void square4(int[] x, int[] zz) {
        long x0 = x[0] & 0xffffffffL;
        int zzPos = 8;
        int i = 3;
        int c = 0;
        while (true) {
            int next = i - 1;
            long xVal = x[i] & 0xffffffffL;
            long p = xVal * xVal;
            zzPos--;
            zz[zzPos] = c << 31 | (int) (p >>> 33);
            zzPos--;
            zz[zzPos] = (int) (p >>> 1);
            c = (int) p;
            if (next <= 0) {
                long p0 = x0 * x0;
                zz[0] = (int) p0;
                long x1Val = x[1] & 0xffffffffL;
                long zz2 = zz[2] & 0xffffffffL;
                long sum1 = (c << 31 & 0xffffffffL | p0 >>> 33) + x1Val * x0;
                int w1 = (int) sum1;
                zz[1] = w1 << 1 | (int) (p0 >>> 32) & 1;
                long x2Val = x[2] & 0xffffffffL;
                int zz3 = zz[3];
                long zz4 = zz[4] & 0xffffffffL;
                long sum2 = x2Val * x0 + (zz2 + (sum1 >>> 32));
                int w2 = (int) sum2;
                zz[2] = w2 << 1 | w1 >>> 31;
                long prod12 = StringHelper.combineLongs(x2Val, x1Val, sum2 >>> 32, zz3 & 0xffffffffL);
                long zz4Sum = zz4 + (prod12 >>> 32);
                long x3Val = x[3] & 0xffffffffL;
                long zz5 = (zz[5] & 0xffffffffL) + (zz4Sum >>> 32);
                long zz6 = (zz[6] & 0xffffffffL) + (zz5 >>> 32);
                long sum3 = (prod12 & 0xffffffffL) + x0 * x3Val;
                int w3 = (int) sum3;
                zz[3] = w2 >>> 31 | w3 << 1;
                long prod13 = StringHelper.combineLongs(x1Val, x3Val, sum3 >>> 32, zz4Sum & 0xffffffffL);
                long prod23 = StringHelper.combineLongs(x3Val, x2Val, prod13 >>> 32, zz5 & 0xffffffffL);
                long zz6Sum = zz6 + (prod23 >>> 32);
                int w4 = (int) prod13;
                zz[4] = w4 << 1 | w3 >>> 31;
                int w5 = (int) (prod23 & 0xffffffffL);
                zz[5] = w5 << 1 | w4 >>> 31;
                int w6 = (int) zz6Sum;
                zz[6] = w5 >>> 31 | w6 << 1;
                zz[7] = w6 >>> 31 | zz[7] + (int) (zz6Sum >>> 32) << 1;
                return;
            }
            i = next;
        }
    }

    // 拼接到设备标识散列中的固定字符串
    public static String deviceSalt() {
        // Builds 64 characters, each from a table entry plus 14 kept to 8 bits; buildDeviceKey
        // appends the result after the caller's key.
        StringBuilder builder = new StringBuilder();
        int[] codes = {34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34,
                34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34,
                34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34,
                34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34};
        for (int i = 0; i < 64; i++) {
            builder.append((char) (codes[i] + 14 & 0xff));
        }
        return builder.toString();
    }

    /**
     * Schoolbook product of two four-word little-endian numbers into eight words of zz. The first
     * row writes x0 × y into zz[0..4]. Each later row i adds xi × y into zz[i..i+3] and writes its
     * final carry to zz[i + 4], so the earlier contents of zz never matter.
     */
    public static void multiply4(int[] x, int[] y, int[] zz) {
        long y0 = y[0] & 0xffffffffL;
        int i = 1;
        long y1 = y[1] & 0xffffffffL;
        long y2 = y[2] & 0xffffffffL;
        long y3 = y[3] & 0xffffffffL;
        long x0 = x[0] & 0xffffffffL;
        long c0 = x0 * y0 + 0L;
        zz[0] = (int) c0;
        long c1 = x0 * y1 + (c0 >>> 32);
        zz[1] = (int) c1;
        long c2 = x0 * y2 + (c1 >>> 32);
        zz[2] = (int) c2;
        long c3 = x0 * y3 + (c2 >>> 32);
        zz[3] = (int) c3;
        zz[4] = (int) (c3 >>> 32);
        int next;
        for (; i < 4; i = next) {
            long xi = x[i] & 0xffffffffL;
            int k0 = i + 0;
            long acc0 = xi * y0 + (zz[k0] & 0xffffffffL) + 0L;
            zz[k0] = (int) acc0;
            next = i + 1;
            long acc1 = xi * y1 + (zz[next] & 0xffffffffL) + (acc0 >>> 32);
            zz[next] = (int) acc1;
            int k2 = i + 2;
            long acc2 = xi * y2 + (zz[k2] & 0xffffffffL) + (acc1 >>> 32);
            zz[k2] = (int) acc2;
            int k3 = i + 3;
            long acc3 = xi * y3 + (zz[k3] & 0xffffffffL) + (acc2 >>> 32);
            zz[k3] = (int) acc3;
            // i += 4 only addresses the carry word zz[i + 4]; the loop update then moves on to
            // next, i.e. i + 1.
            i += 4;
            zz[i] = (int) (acc3 >>> 32);
        }
    }

    /**
     * Unsigned comparison of the first len words from the top, using the sign-bit flip; equal
     * values return true.
     */
    public static boolean isGreaterOrEqual(int len, int[] x, int[] y) {
        for (int i = len - 1; i >= 0; i--) {
            int xi = x[i] ^ 0x80000000;
            int yi = 0x80000000 ^ y[i];
            if (xi < yi) {
                return false;
            }
            if (xi > yi) {
                return true;
            }
        }
        return true;
    }

    /**
     * Splits data from offset into records of tag, one-byte length and value until the end,
     * copying each value. A record whose length byte or value runs past the end throws errorCode.
     * Data that isAllZero reports as all zero returns an empty list, which then fails any
     * required-tag check.
     */
    public static Vector parseTlvs(byte[] data, int offset, int errorCode) throws TokenException {
        Vector tlvs = new Vector<>();
        if (!CipherHelper.isAllZero(data)) {
            while (offset < data.length) {
                Tlv element = new Tlv((byte) 0);
                int lengthIndex = offset + 1;
                element.tag = data[offset];
                if (lengthIndex >= data.length) {
                    throw new TokenException(errorCode);
                }
                int valueIndex = lengthIndex + 1;
                int length = data[lengthIndex] & 0xff;
                element.length = length;
                if (valueIndex >= data.length) {
                    throw new TokenException(errorCode);
                }
                if (valueIndex + length > data.length) {
                    throw new TokenException(errorCode);
                }
                System.arraycopy(data, valueIndex, element.value = new byte[length], 0, length);
                offset = valueIndex + element.length;
                tlvs.addElement(element);
            }
        }
        return tlvs;
    }

    /**
     * Spreads the 64 bits of x over 128 bits so that bit i lands at bit 2i: bits 0-31 end up in
     * z[zOff] and bits 32-63 in z[zOff + 1].
     */
    public static void expandBits64(long x, long[] z, int zOff) {
        long t1 = (x >>> 16 ^ x) & 0xffff0000L;
        long x1 = x ^ (t1 ^ t1 << 16);
        long t2 = (x1 >>> 8 ^ x1) & 0xff000000ff00L;
        long x2 = x1 ^ (t2 ^ t2 << 8);
        long t3 = (x2 >>> 4 ^ x2) & 0xf000f000f000f0L;
        long x3 = x2 ^ (t3 ^ t3 << 4);
        long t4 = (x3 >>> 2 ^ x3) & 0xc0c0c0c0c0c0c0cL;
        long x4 = x3 ^ (t4 ^ t4 << 2);
        long t5 = (x4 >>> 1 ^ x4) & 0x2222222222222222L;
        long x5 = x4 ^ (t5 ^ t5 << 1);
        z[zOff] = x5 & 0x5555555555555555L;
        z[zOff + 1] = x5 >>> 1 & 0x5555555555555555L;
    }

    /**
     * Throws IllegalArgumentException, with no message, when the condition is false.
     */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns value unchanged, so the check can be used inline.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * The cast to the type parameter has no run-time effect, so any Throwable, checked or not, is
     * thrown as is without a throws clause. The RuntimeException return type lets callers write
     * throw sneakyThrow(...), so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
