/*
 * Each method fills a PacketHeader the same way except for its type constant, taking the version
 * from PacketDispatcher4.protocolVersion and the target from AccountService.selectedIndex. It then
 * attaches the serialized QuestProgress as the body and sends it. sendKeyedCommand and
 * sendInitialRequest also call GameUi.showProgress afterwards.
 */
package unnamed;

/**
 * Static helpers that wrap a QuestProgress in a Packet and pass it to the shared Connection. None
 * of them read the connection field.
 */
public final class PacketSender3
{
  public ItemEventListener connection;
  
  /**
   * Same steps as the other senders, but it also copies paramShort into header.result and calls
   * GameUi.showProgress once the send attempt ends, whether or not it threw.
   */
  public static void sendKeyedCommand(QuestProgress paramQuestProgress, short paramShort)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.type = 17664;
    localPacketHeader.version = PacketDispatcher4.protocolVersion;
    localPacketHeader.target = AccountService.selectedIndex;
    // Computed outside the try, so an exception from getSerializedSize leaves the method before
    // anything is sent or shown.
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    localPacketHeader.result = paramShort;
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      // The shared Connection is created here on first use if nothing has set it yet.
      if (Connection.instance == null) {
        Connection.instance = new Connection();
      }
      Connection.instance.send(localPacket);
    }
    catch (Exception localException) {}
    GameUi.showProgress();
  }
  
  /**
   * Differs from sendKeyedCommand in its type constant: it sets no result and shows no progress.
   */
  public static void sendCommand(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.type = 17674;
    localPacketHeader.version = PacketDispatcher4.protocolVersion;
    localPacketHeader.target = AccountService.selectedIndex;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (Connection.instance == null) {
        Connection.instance = new Connection();
      }
      Connection.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Differs from sendCommand only in the header type constant.
   */
  public static void sendQuery(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.type = 17666;
    localPacketHeader.version = PacketDispatcher4.protocolVersion;
    localPacketHeader.target = AccountService.selectedIndex;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (Connection.instance == null) {
        Connection.instance = new Connection();
      }
      Connection.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Differs from sendCommand only in the header type constant.
   */
  public static void sendNotice(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.type = 17668;
    localPacketHeader.version = PacketDispatcher4.protocolVersion;
    localPacketHeader.target = AccountService.selectedIndex;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (Connection.instance == null) {
        Connection.instance = new Connection();
      }
      Connection.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Builds its own body, a QuestProgress with questID and npcId both 0 and both has-flags set, so
   * the zeros count as present rather than absent.
   */
  public static void sendInitialRequest()
  {
    QuestProgressBuilder localQuestProgressBuilder = QuestProgress.newBuilder();
    localQuestProgressBuilder.questID = 0;
    localQuestProgressBuilder.hasQuestID = true;
    localQuestProgressBuilder.npcId = 0;
    localQuestProgressBuilder.hasNpcId = true;
    QuestProgress localQuestProgress = new QuestProgress(localQuestProgressBuilder);
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.type = 17672;
    localPacketHeader.version = PacketDispatcher4.protocolVersion;
    localPacketHeader.target = AccountService.selectedIndex;
    localPacketHeader.length = localQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = localQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (Connection.instance == null) {
        Connection.instance = new Connection();
      }
      Connection.instance.send(localPacket);
    }
    catch (Exception localException) {}
    // Runs after the try, so the progress display appears even when sending failed.
    GameUi.showProgress();
  }
}
