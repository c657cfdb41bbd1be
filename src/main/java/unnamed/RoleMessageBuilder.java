/*
 * Mutable holder that RoleMessage.parseFrom or a newBuilder caller fills before constructing a
 * RoleMessage. Each of the nine vectors starts empty and each has-flag false, and only the vectors
 * pass to the message. roleIds, names, sexies, professions and their flags are public.
 */
package unnamed;

import java.util.Vector;

public final class RoleMessageBuilder
{
  public Vector roleIds = new Vector();
  public boolean hasRoleIds = false;
  public Vector names = new Vector();
  public boolean hasName = false;
  Vector titles = new Vector();
  boolean hasTitle = false;
  public Vector sexies = new Vector();
  public boolean hasSexy = false;
  public Vector professions = new Vector();
  public boolean hasProfession = false;
  Vector levels = new Vector();
  boolean hasLevel = false;
  Vector mapIds = new Vector();
  boolean hasMapId = false;
  Vector mapNames = new Vector();
  boolean hasMapName = false;
  Vector displayFlags = new Vector();
  boolean hasDisplayFlag = false;
  
  RoleMessageBuilder()
  {
    this((byte)0);
  }
  
  private RoleMessageBuilder(byte paramByte) {}
}
