package unnamed;

/**
 * Static helpers that wrap a QuestProgress in a Packet and pass it to the shared AppContext. None
 * of them read the connection field.
 */
public final class PacketSender3
{
  public PacketListener2 connection;
  
  /**
   * Same as sendCommand, but it also puts the caller's key in the header and opens the progress
   * dialog afterwards.
   */
  public static void sendKeyedCommand(QuestProgress paramQuestProgress, short paramShort)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.messageType = 17664;
    localPacketHeader.version = Config.version;
    localPacketHeader.target = EventDispatcher.instance;
    // The length is computed before the body bytes exist, so it must equal the length of what
    // toByteArray returns.
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    localPacketHeader.key = paramShort;
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      // The shared AppContext is created here on first use if nothing has set it yet.
      if (AppContext.instance == null) {
        AppContext.instance = new AppContext();
      }
      AppContext.instance.send(localPacket);
    }
    catch (Exception localException) {}
    // This runs even when the send above threw, so the dialog can show with no request sent.
    DialogHelper.showProgress();
  }
  
  public static void sendCommand(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.messageType = 17674;
    localPacketHeader.version = Config.version;
    localPacketHeader.target = EventDispatcher.instance;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (AppContext.instance == null) {
        AppContext.instance = new AppContext();
      }
      AppContext.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  public static void sendQuery(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.messageType = 17666;
    localPacketHeader.version = Config.version;
    localPacketHeader.target = EventDispatcher.instance;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (AppContext.instance == null) {
        AppContext.instance = new AppContext();
      }
      AppContext.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  public static void sendNotice(QuestProgress paramQuestProgress)
  {
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.messageType = 17668;
    localPacketHeader.version = Config.version;
    localPacketHeader.target = EventDispatcher.instance;
    localPacketHeader.length = paramQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = paramQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (AppContext.instance == null) {
        AppContext.instance = new AppContext();
      }
      AppContext.instance.send(localPacket);
    }
    catch (Exception localException) {}
  }
  
  public static void sendInitialRequest()
  {
    // Both ids are zero but are flagged present rather than left unset.
    QuestProgressBuilder localQuestProgressBuilder = QuestProgress.newBuilder();
    localQuestProgressBuilder.questID = 0;
    localQuestProgressBuilder.hasQuestID = true;
    localQuestProgressBuilder.npcId = 0;
    localQuestProgressBuilder.hasNpcId = true;
    QuestProgress localQuestProgress = new QuestProgress(localQuestProgressBuilder);
    Packet localPacket = new Packet();
    PacketHeader localPacketHeader = new PacketHeader();
    localPacketHeader.messageType = 17672;
    localPacketHeader.version = Config.version;
    localPacketHeader.target = EventDispatcher.instance;
    localPacketHeader.length = localQuestProgress.getSerializedSize();
    try
    {
      byte[] arrayOfByte = localQuestProgress.toByteArray();
      localPacket.header = localPacketHeader;
      localPacket.body = arrayOfByte;
      if (AppContext.instance == null) {
        AppContext.instance = new AppContext();
      }
      AppContext.instance.send(localPacket);
    }
    catch (Exception localException) {}
    // As with sendKeyedCommand, the dialog opens whether or not the send succeeded.
    DialogHelper.showProgress();
  }
}
