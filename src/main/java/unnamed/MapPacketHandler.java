/*
 * Dispatches incoming map packets by header type. Each body is parsed into the matching message,
 * shared state is updated and the listener registered for that type is notified. Results stay in
 * public fields such as curMapInfo and sceneInfo, and sendRequest builds and sends the outgoing
 * map request.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MapPacketHandler {
	public MapInfo curMapInfo;
	public MapMonsterInfo sceneInfo;
	public ItemEventListener sceneListener;
	
	public ItemEventListener mapListener;
	public ItemEventListener mapDataListener;

	public MapPacketHandler(){
		
	}
	
	public final void handlePacket(Packet packet){
		// Types not listed are ignored.
		switch(packet.header.type){
			case 0x4001:{
				try{
					this.curMapInfo=MapInfo.parseFrom(packet.body);

					// GameData is created on first use so that stats can be read here.
					if(GameData.instance==null){
						GameData.instance=new GameData();
					}

					// stats[4]小于10时按当前地图id选择提示，否则重置提示
					if(GameData.instance.stats[4]<10){
						TutorialHints.getInstance().selectHint(
								this.curMapInfo.getCurMapId());
					} else {
						TutorialHints.reset();
					}

					if(this.sceneListener!=null){
						this.sceneListener.onValueChanged(null, packet.header.type);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			case 0x4002:{
				try{
					RoleList roleList=RoleList.parseFrom(packet.body);
					if (MessageQueue.instance == null) {
						MessageQueue.instance = new MessageQueue();
					}

					MessageQueue queue=MessageQueue.instance;

					int flag = roleList.getFlag();
					Vector roleIds = roleList.getRoleIds();
					Vector profs = roleList.getProf();
					Vector sexies = roleList.getSexy();
					// The count comes from roleIds, while profs and sexies are read at the same
					// index, so each needs at least as many elements; a shorter one throws
					// ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
					int size = roleIds.size();
					// 人物入场或更新人物信息
					if (flag == 1 || flag == 3) {
						if (flag == 3) {
							// 刷新类型，清掉以前的所有记录
							queue.messages.removeAllElements();
						}
						for (int i = 0; i < size; i++) {
							MapRecord monster = new MapRecord();
							monster.present = true;
							monster.roleId = ((Integer) roleIds.elementAt(i))
									.intValue();
							monster.prof = ((Integer) profs.elementAt(i))
									.intValue();
							monster.sexy = ((Integer) sexies.elementAt(i))
									.intValue();
							queue.messages.addElement(monster);
							queue.visible = true;
						}
					}
					// 人物退场
					else if (flag == 2) {
						int roleId;
						for (int i = 0; i < size; i++) {
							roleId = ((Integer) roleIds.elementAt(i)).intValue();
							queue.visible = true;
							int n = queue.messages.size();
							// Only the first record with a matching roleId is removed; the loop
							// breaks right after removing, so the count n taken before the loop is
							// never overrun.
							for (int j = 0; j < n; j++) {
								MapRecord monster = (MapRecord) queue.messages
										.elementAt(j);
								if (monster.roleId == roleId) {
									queue.messages.removeElementAt(j);
									break;
								}
							}
						}
					}
					
					// visible is set even for flags other than 1, 2 and 3, which change no
					// records.
					queue.visible = true;

					if(this.mapListener!=null){
						// This listener gets 0 as the type, unlike the 0x4006 case, which passes
						// the header type.
						this.mapListener.onValueChanged(null, (short) 0);
					}
				}catch(IOException e){
					e.printStackTrace();
				}
				break;
			}
			case 0x4005:{
				try {
					MapEvent event=MapEvent.parseFrom(packet.body);
					this.mapDataListener.onValueChanged(event,packet.header.type);
				} catch (Exception e) {
					// Failures are stored in PacketDispatcher4.lastException instead of being
					// printed.
					PacketDispatcher4.lastException=e;
				}
				break;
			}
			case 0x4006:{
				try {
					this.sceneInfo=MapMonsterInfo.parseFrom(packet.body);
					if(this.mapListener!=null){
						this.mapListener.onValueChanged(null,packet.header.type);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	public static void sendRequest(int msgType,TargetMap targetMap){
		Packet packet=new Packet();
		PacketHeader header=new PacketHeader();

		header.version=PacketDispatcher4.protocolVersion;
		header.type=0x4000;
		header.target=msgType;
		// The length comes from getSerializedSize before toByteArray runs, so it is right only
		// while that size matches the bytes writeTo produces.
		header.length=targetMap.getSerializedSize();

		packet.header=header;

		try {
			packet.body=targetMap.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(Connection.instance==null){
			Connection.instance=new Connection();
		}

		Connection.instance.send(packet);
	}
}
