/*
 * Mutable holder with no logic: three byte settings, five strings and an enabled flag, all public.
 */
package app.protocol.model;

public class HandshakeParams {
  public byte version;
  public byte mode;
  public byte flags;
  public String identity;
  public String label;
  public String protocolId;
  public String context;
  public String peerIdentity;
  public boolean enabled;
}
