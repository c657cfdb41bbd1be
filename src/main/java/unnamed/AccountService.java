/*
 * Builds outgoing protocol requests and routes incoming packets to listeners according to each
 * packet's header type code. Outgoing traffic takes one of two paths. Either a Packet is built by
 * hand and passed to the Connection singleton, or PacketDispatcher4.getInstance().sendMessage is
 * called with a fixed short code and an optional message. Incoming packets enter dispatch, which
 * parses the body into the message class tied to that code and hands it to one of the listener
 * fields, or else updates the GameData singleton, SettingsScreen or the static shutdown flag.
 * Several senders store a listener before sending, so the listener is in place when dispatch
 * handles the matching code.
 */
package unnamed;

import java.io.IOException;

//protocol request/response handler

public final class AccountService {
	/**
	 * Holds the last of the codes 12549, 12551, 12553, 12561 or 12565 that dispatch received; it
	 * keeps that value until setState puts it back to 0.
	 */
	private short state;
    /**
     * 当前选中的角色索引值
     */
    public static int selectedIndex ;
    
    /**
     * 角色列表事件监听器
     */
    private ItemEventListener listHandler;
    /**
     * 游戏会话事件监听器
     */
    private ItemEventListener sessionHandler;
    /**
     * 房间事件监听器
     */
    private ItemEventListener roomHandler;
    
    /**
     * 分组事件监听器
     */
    private ItemEventListener groupHandler;

    /**
     * 分组信息事件监听器
     */
    private ItemEventListener groupDetailHandler;
    
    /**
     * Listener for code 12673; sendPayload stores it and dispatch clears it after one call, so
     * each payload needs its own sendPayload.
     */
    private ItemEventListener payloadHandler;
    
    /**
     * Called with a null payload after GameData has been updated for the four update codes, before
     * ackHandler; skipped when null.
     */
    private ItemEventListener detailHandler;
    
    /**
     * Called after detailHandler for the same update codes; skipped when null.
     */
    private ItemEventListener ackHandler;
    
    
    
    /**
	 * @param ackHandler the ackHandler to set
	 */
	public final void setAckHandler(ItemEventListener ackHandler) {
		this.ackHandler = ackHandler;
	}

	/**
	 * @param detailHandler the detailHandler to set
	 */
	public final void setDetailHandler(ItemEventListener detailHandler) {
		this.detailHandler = detailHandler;
	}

    

    /**
     * 标记游戏服务是否已由后台关闭
     */
    public static boolean shutdown = false;

    /**
     * 发送带角色消息体的平台请求
     */
    public static void sendRoleMessage(int target, RoleMessage message) {
        Packet packet = new Packet();
        byte[] body = null;
        // If serialisation fails, the stack trace is printed and the packet is still sent with a
        // null body, while length is still taken from getSerializedSize.
        try {
            body = message.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PacketHeader header = new PacketHeader();
        // Unlike the senders below, this builds the header by hand; only the version comes from
        // PacketDispatcher4.
        header.version = PacketDispatcher4.protocolVersion;
        header.type = 12288;
        header.length = message.getSerializedSize();
        header.target = target;
        packet.header = header;
        packet.body = body;
        // Both static senders create the Connection singleton lazily on their first send.
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);
    }

    /**
     * 发送不带消息体的平台请求
     */
    public static void sendRequest(int target, int body) {
        Packet packet = new Packet();
        PacketHeader header = new PacketHeader();
        header.version = PacketDispatcher4.protocolVersion;
        // Carries no body: length is 0 and the int argument travels in the header's result field
        // instead.
        header.type = 12290;
        header.length = 0;
        header.target = target;
        // The cast keeps only the low 16 bits, so 70000 arrives as 4464 and 40000 as -25536.
        header.result = (short)body;
        packet.header = header;
        if (Connection.instance == null) {
            Connection.instance = new Connection();
        }
        Connection.instance.send(packet);

    }

    /**
     * 平台响应逻辑处理方法
     */
    public final void dispatch(Packet packet) {
		// The body is parsed only by the case that matches header.type; cases that need no body
		// ignore it.
		byte[] data = packet.body;
		RoleMessage roleMessage;
		RoleInfo2 sessionRecord2;
		switch (packet.header.type) {
		case 12289:
		case 12291:
			// Catching Exception here also swallows anything the listener throws, including a
			// NullPointerException when no list listener is set.
			try {
				roleMessage = RoleMessage.parseFrom(data);
				listHandler.onValueChanged(roleMessage, packet.header.type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 12293:
			// Only IOException is caught here, so an exception thrown by the session listener
			// leaves dispatch.
			try {
				sessionRecord2 = RoleInfo2.parseFrom(data);
				sessionHandler.onValueChanged(sessionRecord2, packet.header.type);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			break;
		case 12545:
			// No body is parsed. The list listener takes priority, the session listener is the
			// fallback, and the packet is dropped if neither is set.
			if(listHandler == null){
				if(sessionHandler != null){
					sessionHandler.onValueChanged(null, (short) 12545);
				}
			}
			else{
				listHandler.onValueChanged(null, (short) 12545);
				}
			break;
			
		case 12549:
		case 12551:
		case 12553:
		case 12561:
		case 12565:
			// The raw type is stored so getState reports which update came last; for example, a
			// 12553 packet leaves state at 12553 until setState clears it.
			state = packet.header.type;
			switch(state){
			   case 12549:
				   // Code 12549 loads GameData from the packet, while the other four codes update
				   // it and then notify the detail and ack listeners; both branches create
				   // GameData on demand.
				   if(GameData.instance == null)
					   GameData.instance = new GameData();
				   GameData.instance.loadState(packet);
				   break;
			   case 12551:
			   case 12553:
			   case 12561:
			   case 12565:
					if(GameData.instance == null)
						   GameData.instance = new GameData();
					GameData.instance.updateState(packet);
					if(detailHandler != null)
						 detailHandler.onValueChanged(null, packet.header.type);
					if(ackHandler != null)
						 ackHandler.onValueChanged(null, packet.header.type);
					 break;
				   
			}
			break;
		// Codes 12625, 12627 and 12629 each parse a KnightMessage and forward it under the same
		// code. roomHandler has to be set through setRoomHandler first, otherwise the catch prints
		// the resulting exception.
		case 12625:
			try {
				KnightMessage knightMessage = KnightMessage.parseFrom(data);
				roomHandler.onValueChanged(knightMessage, (short) 12625);
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			break;
		case 12627:
			try {
				KnightMessage knightMessage = KnightMessage.parseFrom(data);
				roomHandler.onValueChanged(knightMessage, (short) 12627);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 12629:
			try {
				KnightMessage knightMessage = KnightMessage.parseFrom(data);
				roomHandler.onValueChanged(knightMessage, (short) 12629);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Unlike the three cases above, this one has no try block, so if roomHandler is missing
		// the exception leaves dispatch.
		case 12631:
			roomHandler.onValueChanged(null, (short) 12631);
		break;
			
		// Dropped silently when sendGroupQuery has not registered a listener; in that case the
		// body is not parsed.
		case 12641:
			if(groupHandler != null){
				try {
					EquipMessage serialMessage = EquipMessage.parseFrom(data);
					groupHandler.onValueChanged(serialMessage, packet.header.type);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 12643:
			try {
				// The parse sits inside the null check, so without a listener from
				// sendGroupRequest the body is never read.
				if(groupDetailHandler != null){
					PlayerInfo4 detailMessage = PlayerInfo4.parseFrom(data);
					groupDetailHandler.onValueChanged(detailMessage, packet.header.type);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 12657:
			try {
				// Settings replies skip the listener fields and go straight to the SettingsScreen
				// singleton.
				ConfigData noticeMessage = ConfigData.parseFrom(data);
				SettingsScreen.getInstance().applySettings(noticeMessage);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			break;
		// payloadHandler must have been stored by sendPayload before this code arrives; clearing
		// it afterwards makes the listener one-shot.
		case 12673:
			payloadHandler.onValueChanged(null, (short) 12673);
			payloadHandler = null;
			break;
		case 12675:
		case 12679:
		case 12681:
			// Any exception, whether from parsing or from the listener, ends the case without
			// printing anything.
			try {
				if(sessionHandler != null){
					UserProfile smallRoleMessage = UserProfile.parseFrom(data);
					sessionHandler.onValueChanged(smallRoleMessage, packet.header.type);
				}
			}
				catch(Exception e) {
					break;
			}
			break;
		case 12677:
			// A zero result reports success to the session listener. Any other result drops the
			// AccountInfoScreen singleton together with its buttons, inputs and dialog, and
			// unregisters sessionHandler, so codes 12675 to 12685 are skipped until
			// setSessionHandler is called again.
			try {
				if(sessionHandler != null){
					if(packet.header.result == 0){
						sessionHandler.onValueChanged(null, packet.header.type);
					}
					else{
						  if(AccountInfoScreen.instance != null){
							  AccountInfoScreen.instance.buttons = null;
							  AccountInfoScreen.instance.inputs = null;
							  AccountInfoScreen.instance.dialog = null;
						  }
						AccountInfoScreen.instance = null;
						sessionHandler = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 12683:
			// Same success and failure handling as 12677, applied to code 12683.
			try {
				if(sessionHandler != null){
					if(packet.header.result == 0){
						sessionHandler.onValueChanged(null, packet.header.type);
					}
					else{
						  if(AccountInfoScreen.instance != null){
							  AccountInfoScreen.instance.buttons = null;
							  AccountInfoScreen.instance.inputs = null;
							  AccountInfoScreen.instance.dialog = null;
						  }
						AccountInfoScreen.instance = null;
						sessionHandler = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 12685:
			// Same handling again, for code 12685.
			try {
				if(sessionHandler != null){
						if(packet.header.result == 0){
							sessionHandler.onValueChanged(null, packet.header.type);
						}
						else{
							  if(AccountInfoScreen.instance != null){
								  AccountInfoScreen.instance.buttons = null;
								  AccountInfoScreen.instance.inputs = null;
								  AccountInfoScreen.instance.dialog = null;
							  }
							AccountInfoScreen.instance = null;
							sessionHandler = null;
						}
					} 
				
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
			break;
		case 12687:
			// Only sets the static flag, and this class never sets it back to false.
			shutdown  = true;
			break;
		default:
			break;
		}
    }


    /**
     * 获取当前的变化的逻辑状态
     */
    public final short getState() {
        return state;
    }

    /**
     * 重置逻辑状态（参数不使用）
     */
    public final void setState(short packetType) {
        state = 0;
    }

    /**
     * Static senders like this one register no listener; dispatch routes any reply to whichever
     * listener fields are already set.
     */
    public static void requestGroupList() {
        	PacketDispatcher4.getInstance().sendMessage((short) 12546, null);
    }


    /**
     * 进入房间流程
     */
    public static void requestRoomEnter() {
        PacketDispatcher4.getInstance().sendMessage((short) 12624, null);
    }
    /**
     * 房间信息请求, 回复 12627 带心法树
     */
    public static void requestRoomInfo() {
        PacketDispatcher4.getInstance().sendMessage((short) 12626, null);
    }

    public static void sendRoomRequest(KnightMessage roleMessage) {
        PacketDispatcher4.getInstance().sendMessage((short) 12628, roleMessage);
    }
    public static void sendRoomLeave(KnightMessage roleMessage) {
        PacketDispatcher4.getInstance().sendMessage((short) 12630, roleMessage);
    }

    public final void setRoomHandler(ItemEventListener handler) {
        roomHandler = handler;
    }

    public static void requestSettings() {
        PacketDispatcher4.getInstance().sendMessage((short) 12656, null);
    }

    public static void sendSettings(ConfigData settings) {
        PacketDispatcher4.getInstance().sendMessage((short) 12658, settings);
    }

    /**
     * 请求分组信息
     * @param responseHandler			// 结果处理器
     */
    public final void sendGroupQuery(ItemEventListener responseHandler,
                                        final PlayerInfo4 roleMessage) {
        // The listener is stored before the send so it is ready when dispatch meets code 12641,
        // the only code that reads groupHandler; a second query replaces the first listener.
        groupHandler = responseHandler;
        PacketDispatcher4.getInstance().sendMessage((short) 12640, roleMessage);
    }

    /**
     * 分组信息请求
     * @param responseHandler			// 结果处理器
     */
    public final void  sendGroupRequest(ItemEventListener responseHandler,
                                       final PlayerInfo4 roleMessage) {
        // Same pattern for groupDetailHandler, which only code 12643 reads.
        groupDetailHandler = responseHandler;
        PacketDispatcher4.getInstance().sendMessage((short) 12642, roleMessage);
    }
 
    /**
     * 发送指令并附带处理器
     * @param responseHandler			// 结果处理器
     * @param fields					// 游戏参数
     */
    public final void sendPayload(ItemEventListener responseHandler,
                                    CardInfo fields) {
    	// Stored here and cleared by dispatch after code 12673, so it serves exactly one reply.
    	payloadHandler = responseHandler;
    	 PacketDispatcher4.getInstance().sendMessage((short) 12672, fields);
    }

    /**
     * 记录选中的角色索引并发送请求
     * @param selected
     */
    public final void setSelectedIndex(int selected) {
        // The index is written before the send so it is already visible when the reply is handled.
        selectedIndex = selected;
        PacketDispatcher4.getInstance().sendMessage((short) 12544, null);
    }

    public final void requestRoomList(int target) {
    	PacketDispatcher4.getInstance().sendMessage((short) 12548, null);
    }
    
    public final void requestRoomDetail(int target) {
    	PacketDispatcher4.getInstance().sendMessage((short) 12550, null);
    }

    public final void sendRoleList(int selected,  RoleFields  fields) {
        PacketDispatcher4.getInstance().sendMessage((short) 12552, fields);
    }


    public final void sendRoleUpdate(int selected,  RoleFields  fields) {
        PacketDispatcher4.getInstance().sendMessage((short) 12562, fields);
    }


    



    /**
     * 对应于dispatch方法中的sessionRecord
     * @param handler
     */
    public final void setSessionHandler(ItemEventListener handler) {
        // Read by code 12293, by the 12545 fallback and by codes 12675 to 12685; dispatch clears
        // it when 12677, 12683 or 12685 carries a nonzero result.
        sessionHandler = handler;
    }

    
    
    
    /**
     * 发送更新角色属性请求
     * @param sessionRecord
     */
    public final static void sendUpdate(final UserProfile sessionRecord) {
    	PacketDispatcher4.getInstance().sendMessage((short) 12674, sessionRecord);
    }

    public static void requestLeave() {
        PacketDispatcher4.getInstance().sendMessage((short) 12676, null);
    }

    public final static void requestMemberList() {
    	PacketDispatcher4.getInstance().sendMessage((short) 12682, null);
    }
    public final static void requestRoomStatus() {
    	PacketDispatcher4.getInstance().sendMessage((short) 12684, null);
    }

	/**
	 * @param sessionRecord
	 */
	public final static void sendUpdateAck(final UserProfile sessionRecord) {
		 PacketDispatcher4.getInstance().sendMessage((short) 12678, sessionRecord);
	}

	/**
	 * @param sessionRecord
	 */
	public static void sendStatusUpdate(UserProfile sessionRecord) {
		 PacketDispatcher4.getInstance().sendMessage((short) 12680, sessionRecord);
		
	}

	/**
	 * @param handler
	 */
	public final void setListHandler(ItemEventListener handler) {
        // Read by codes 12289, 12291 and 12545; unlike sessionHandler, dispatch never clears it.
        listHandler = handler;
	}

}
