/*
 * Models an inventory item built from an ItemInfo packet and renders its rich-text tooltip.
 * Item.parse and fromPacket copy the packet fields, and getIcon loads the icon lazily. getTooltip
 * needs extraStats: when they are missing it registers this item as the packet listener, sends a
 * request and returns null. onValueChanged later stores the parsed EquipRefineData and opens the
 * item detail view through buildTooltip. A second message type builds a fresh Item and hands it to
 * the registered ItemListener.
 */
package unnamed;

public final class Item implements ItemEventListener {
	private long uid;
	private int templateId;
	private String name;
	private String description;
	private String iconName;
	/**
	 * Packs the main type in the low byte and the subtype in the next byte; getMainType and
	 * getSubType split it.
	 */
	private int typeCode;
	private int count;
	private int level;
	private int minLevel;
	private int stackLimit;
	
	private int vipRequired;
	
	/**
	 * Bit sets that buildTooltip tests to choose the binding label, the quantity suffix and the
	 * refine and inscription sections.
	 */
	private int bindFlags;
	private int flags;
	
	private int category;
	private byte quality;
	private int rarityTier;
	
	private int sortIndex;
	private int requiredStrength;
	private int requiredSpirit;
	private int requiredVitality;
	private int requiredStability;
	private int requiredAgility;
	private int profession;
	private int gender;
	private byte immortalRank;
	
	private short durability;
	private short maxDurability;
	
	/**
	 * Values 8 and 0x10 decide whether refined or inscribed attributes are listed instead of the
	 * hint text.
	 */
	private int extraFlags;
	
	/**
	 * Stays null until the details response arrives. Every buildTooltip branch reads it, so it
	 * must be loaded before a tooltip is built.
	 */
	private ItemStats extraStats;
	
	private ImageSource icon;
	private int selectedIndex;
	/**
	 * Copied onto each item built in onValueChanged, so the listener keeps receiving later
	 * updates.
	 */
	private ItemListener listener;

	/**
	 * Indexed by main type minus one, so main type 18 maps to index 17.
	 */
	public static final String itemNames[] = { "剑", "环", "杖", "铲", "锤", "爪", "衣服", "鞋子", "帽子", "项链", "护腕", "戒指", "腰坠", "法宝", "腰带", "耳环", "", "药品", "追星石", "点化石", "招魂石", "换魂石", "铭刻珠", "镇星珠", "解绑道具", "属性道具", "种子", "任务物品", "收集品", "宠物精魂" };
	/**
	 * Indexed by quality; quality must lie in 0..5 because the arrays have six entries.
	 */
	public static final int qualityColors[] = { 16777215, 45136, 1487103, 16617217, 15270119, 15270119 };
	public static final int nameColors[] = { 16606721, 16632577, 11993524, 15619821, 11993524, 15619821 };
	public static final String gradeNames[] = { "1阶", "2阶", "3阶", "4阶", "5阶", "完美" };
	public static final String bindNames[] = { "装备后绑定", "拾取后绑定", "已绑定" };
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public final int getRarityTier() {
		return rarityTier;
	}
	
	public final void setRarityTier(int tier) {
		rarityTier = tier;
	}
	
	public final byte getQuality() {
		return quality;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final String getIconName() {
		return iconName;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final int getCategory() {
		return category;
	}
	
	public final int getTypeCode() {
		return typeCode;
	}
	
	public final int getMinLevel() {
		return minLevel;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final int getProfession() {
		return profession;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Takes bits 8-15 of typeCode: 0x0312 gives subtype 3 and main type 0x12 (18). The byte cast
	 * turns values above 127 negative.
	 */
	public final byte getSubType() {
		return (byte)((typeCode & 0xff00) >> 8);
	}
	
	public final byte getMainType() {
		return (byte)(typeCode & 0x00ff);
	}
	
	public final int getStackLimit() {
		return stackLimit;
	}
	
	/**
	 * Loads the icon once and caches it, falling back to "itemnone" when the named image fails. A
	 * null iconName returns null without loading, and if both loads fail the next call tries
	 * again.
	 */
	public final ImageSource getIcon() {
		if(icon == null && iconName != null) {
			icon = GameUi.loadImage("item/icon", iconName);
			if(icon == null) {
				icon = GameUi.loadImage("item/icon", "itemnone");
			}
		}
		return icon;
	}

	public final void setCount(int c){
		count=c;
	}


	public final long getUid() {
		return uid;
	}

	public final void setDescription(String description){
		this.description=description;
	}

	public final void setIconName(String c){
		iconName=c;
	}
	
	/**
	 * Extra name and bracketed owner line passed to buildTooltip. Both are cleared to null after
	 * each tooltip is built.
	 */
	private String pendingName;
	private String pendingOwner;
	
	private Window pendingDialog;
	/**
	 * Chooses what onValueChanged does when stats arrive: 0 opens the detail view, and 1 only
	 * resets to 0 and drops pendingDialog.
	 */
	private byte pendingState;
	@Override
	public final void onValueChanged(AbstractMessage message, short messageType) {
		switch(messageType) {
		case 28695:
			Item item;
			// The update arrives as a new Item and is not applied to this one, so this item's
			// fields stay unchanged.
			item = fromPacket((ItemInfo)message);
			item.listener = listener;
			if(item.listener != null) {
				item.listener.onItemChanged(item);
			}
			break;
			
		case 28685:
			// Stored first, because buildTooltip reads extraStats.
			extraStats = ItemStats.parse((EquipRefineData)message);
			if(pendingState == 0) {
				// Opens the detail view only while GameUi2 has a selected item. It refreshes the
				// selected index through formatTime only when that index is 0 or more.
				if(GameUi2.selectedItem != null) {
					GameUi2.openItemDetail(buildTooltip(pendingName, pendingOwner), GameUi2.selectedItem);
				}
				if(GameUi2.selectedIndex >= 0) {
					GameUi2.formatTime(GameUi2.selectedIndex);
				}
				pendingName = null;
				pendingOwner = null;
				break;
			}
			if(pendingState == 1) {
				pendingState = 0;
				pendingDialog = null;
				break;
			}
			break;
			
		default:
			break;
		}
		
		// Runs for every message type, including unknown ones, and closes the progress indicator
		// that getTooltip opened.
		GameUi.hideProgress();
	}
	
	/**
	 * Returns null while the stats are being fetched. The finished tooltip then reaches the screen
	 * through GameUi2.openItemDetail, not through this return value.
	 */
	public final RichTextLayout getTooltip() {
		if(extraStats == null) {
			// details not loaded yet: request them and build the tooltip once they arrive
			final ItemInfoBuilder builder = ItemInfo.newBuilder();
			// Identifies the item by uid and template id, the same fields that toPacket fills.
			builder.timestamp = uid;
			builder.flagB = true;
			builder.rank = templateId;
			builder.flagD = true;
			ItemInfo req = new ItemInfo(builder);
			if(GameHub.owInstance == null) {
				GameHub.owInstance = new PacketSender2();
			}
			// Makes this item the sender's listener, which is how onValueChanged receives the
			// reply. The field holds one listener, so a later request from another item replaces
			// this one.
			GameHub.owInstance.fifthListener = this;
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short)28684, req);
			GameUi.getProgressMenu();
			// State 0 makes onValueChanged open the detail view once the stats arrive.
			pendingState = 0;
			return null;
		} else {
			// Stats are already cached, so the tooltip is built now and the extra line is cleared
			// so it is not reused.
			final RichTextLayout r = buildTooltip(pendingName, pendingOwner);
			pendingName = null;
			pendingOwner = null;
			return r;
		}
	}
	
	/**
	 * Requires extraStats to be non-null. It first stores p and tip as the pending line.
	 */
	private RichTextLayout buildTooltip(final String p, final String tip) {
		this.pendingName = p;
		this.pendingOwner = tip;
		StringBuffer buffer = new StringBuffer();
		buffer.append(RichTextLayout.colorTag(qualityColors[quality], description));
		// Adds the quantity suffix: counts 1..9999 show ×count (5 gives "×5"), 0 shows the
		// sold-out note, and 10000 or more, or negative counts, add nothing.
		if((flags & 0x40000000) != 0) {
			if(count > 0 && count < 10000) {
				buffer.append('×');
				buffer.append(count);
			} else if(count == 0) {
				buffer.append("(已售完)");
			}
		}
		// With 0x10000000 clear, bind value 4 together with 1 or 2 shows the bound label, and
		// anything else shows the untradeable label. With 0x10000000 set, value 1 or 2 shows the
		// bound label when 4 is also set and otherwise its own bind-on label. Neither value adds
		// anything.
		if((flags & 0x10000000) == 0) {
			if((bindFlags & 4) != 0 && (bindFlags & 1) != 0) {
				buffer.append("  ");
				buffer.append('(');
				buffer.append("已绑定");
				buffer.append(')');
			} else if((bindFlags & 4) != 0 && (bindFlags & 2) != 0) {
				buffer.append("  ");
				buffer.append('(');
				buffer.append("已绑定");
				buffer.append(')');
			} else {
				buffer.append("  ");
				buffer.append('(');
				buffer.append("无法交易");
				buffer.append(')');
			}
		} else {
			if((bindFlags & 1) != 0) {
				if((bindFlags & 4) != 0) {
					buffer.append("  ");
					buffer.append('(');
					buffer.append("已绑定");
					buffer.append(')');
				} else {
					buffer.append("  ");
					buffer.append('(');
					buffer.append("装备绑定");
					buffer.append(')');
				}
			} else if((bindFlags & 2) != 0) {
				if((bindFlags & 4) != 0) {
					buffer.append("  ");
					buffer.append('(');
					buffer.append("已绑定");
					buffer.append(')');
				} else {
					buffer.append("  ");
					buffer.append('(');
					buffer.append("获取绑定");
					buffer.append(')');
				}
			}
		}
		buffer.append("/m");
		// Adds the name and owner line only when at least one of them is non-null, with the owner
		// in brackets.
		if(p != null || tip != null) {
			if(p != null) {
				buffer.append(p);
			}
			if(tip != null) {
				buffer.append("  ");
				buffer.append('(');
				buffer.append(tip);
				buffer.append(')');
			}
			buffer.append("/m");
		}
		// Same value as getMainType, used as an index into itemNames offset by one.
		byte main_type = (byte)(typeCode & 0xff);
		// Types 28, 29 and 18 get a highlighted heading. Type 18 also gets a type row in the
		// branch further down.
		if(main_type == 28) {		
			buffer.append(RichTextLayout.colorTag(38655, itemNames[main_type - 1]));
			buffer.append("/m");
		} else if(main_type == 29) {
			buffer.append(RichTextLayout.colorTag(38655, itemNames[main_type - 1]));
			buffer.append("/m");
			buffer.append("/m");
		} else if(main_type == 18) {		
			buffer.append(RichTextLayout.colorTag(38655, itemNames[main_type - 1]));
			buffer.append("/m");
		}
		// Equipment branch for main types below 17. The main type must be at least 1 here, because
		// itemNames is read at main_type - 1.
		if(main_type < 17) {
			StringBuffer sb = (new StringBuffer())
			.append(new StringBuffer().append("类型").append(" : ").append(itemNames[main_type - 1]).append("   ").toString())
			.append(new StringBuffer().append("品质").append(" : ").append(RichTextLayout.colorTag(qualityColors[quality], gradeNames[quality])).toString()).append("/m");
			sb.append(new StringBuffer().append("等级").append(" : ").append(level).append('级'));
			sb.append("/m");
			boolean appended = false;
			// Profession below 6 and gender below 2 share one line, which is ended only if at
			// least one of them was written.
			if(profession < 6) {
				sb.append(new StringBuffer().append("职业").append(" : ").append(MainGameScreen.sectNames[profession]).toString());
				appended = true;
			}
			if(gender < 2) {
				sb.append(
							new StringBuffer().append("性别").append(" : ").append(MainGameScreen.genderNames[gender]).toString()
						);
				appended = true;
			}
			if(appended) {
				sb.append("/m");
			}
			// rankNames is indexed by rank minus one, so rank 1 reads entry 0.
			if(immortalRank > 0) {
				sb.append(new StringBuffer().append("仙位").append(" : ").append(MainGameScreen.rankNames[immortalRank - 1]).toString());
				sb.append("/m");
			}
			// Each stat requirement gets its own coloured row, and only when it is positive.
			if(requiredStrength > 0) {
				sb.append(
							RichTextLayout.colorTag(
						698548, 
						new StringBuffer().append("需要力量").append(':').append(requiredStrength).toString())
					);
				sb.append("/m");
			}
			if(requiredSpirit > 0) {
				sb.append(
						RichTextLayout.colorTag(
							698548, 
							new StringBuffer().append("需要灵力").append(':').append(requiredSpirit).toString()
						)
					);
				sb.append("/m");
			}
			if(requiredVitality > 0) {
				sb.append(
					RichTextLayout.colorTag(
						698548, 
						new StringBuffer().append("需要体力").append(':').append(requiredVitality).toString()
					)
				);
				sb.append("/m");
			}
			if(requiredStability > 0) {
				sb.append(
						RichTextLayout.colorTag(
							698548, 
							new StringBuffer().append("需要定力").append(':').append(requiredStability).toString()
						)
					);
					sb.append("/m");
			}
			if(requiredAgility > 0) {
				sb.append(
					RichTextLayout.colorTag(
						698548, 
						new StringBuffer().append("需要身法").append(':').append(requiredAgility).toString()
					)
				);
				sb.append("/m");
			}
			buffer = buffer.append(sb);
			StringBuffer sb2 = new StringBuffer();
			StringBuffer b = new StringBuffer();
			b.append("耐久");
			b.append(" : ");
			b.append(durability);
			b.append('/');
			b.append(maxDurability);
			// Durability of 0 or less is wrapped in a colour tag, for example "耐久 : 0/100".
			if(durability > 0) {
				sb2.append(b.toString());
			} else {
				sb2.append(RichTextLayout.colorTag(16711680, b.toString()));
			}
			buffer.append(sb2.append("/m"));
			// The quality and secondary text come from the loaded stats, each only when its
			// has-flag is set.
			if(extraStats.hasPrimary) {
				buffer.append(extraStats.describeQuality());
			}
			if(extraStats.hasSecondary) {
				buffer.append(extraStats.describeSecondary());
			}
			// Refine section: extra bit 8 together with a positive tier lists the refined
			// attributes. In every other case the "can refine" hint is shown.
			if((flags & 0x800000) != 0) {
				if((extraFlags & 8) != 0) {
					final ItemStats stats = extraStats;
					final StringBuffer sb4 = new StringBuffer();
					if(stats.tier > 0) {
						sb4.append(RichTextLayout.colorTag(15637504, "●点化")).append("/m");
						sb4.append(RichTextLayout.colorTag(15637504, StatDescriber.describeAttribute(stats.tier, stats.slotCount).toString())).append("/m");
					} else {
						sb4.append(
								RichTextLayout.colorTag(
									15637504, 
									"●可点化获得额外随机属性"
								)
							)
						.append("/m");
					}
					buffer.append(sb4);
				} else {
					buffer.append(
								RichTextLayout.colorTag(
									15637504, 
									"●可点化获得额外随机属性"
								)
							)
					.append("/m");
				}
			}
			// Inscription section, gated by flag 0x400000: extra bit 0x10 lists the inscribed
			// stats, and otherwise the hint is shown.
			if((flags & 0x400000) != 0) {
				if((extraFlags & 0x10) != 0) {
					buffer.append(extraStats.describeExtra());
				} else {
					buffer.append(
							RichTextLayout.colorTag(
									15637504, 
								"●可铭刻获得灵属性加成")
							)
					.append("/m");
				}
			}
			// Every equipment tooltip ends with the stats' name text after the "说明:" label.
			ItemStats stats3 =extraStats;
			buffer.append(
					new StringBuffer().append("说明:").append(stats3.name).append("/m")
				);
		} else if(main_type == 18 || main_type == 30) {
			// Types 18 and 30 show the type, the use level and the stats' name text.
			buffer.append("/m");
			buffer.append(new StringBuffer().append("类型").append(':').append(itemNames[main_type - 1]).toString());
			buffer.append("/m");
			buffer.append(new StringBuffer().append("使用等级").append(':').append(level).append('级').toString());
			buffer.append("/m");
			buffer.append("/m");
				final ItemStats extraStats2 =extraStats;
				buffer.append(extraStats2.name);
		} else if(main_type == 27) {
			// Type 27 shows the same rows plus the VIP requirement.
			buffer.append("/m");
			buffer.append(new StringBuffer().append("类型").append(':').append(itemNames[main_type - 1]).toString());
			buffer.append("/m");
			buffer.append(new StringBuffer().append("等级").append(':').append(level).append('级').toString());
			buffer.append("/m");
			buffer.append(new StringBuffer().append("VIP需求").append(':').append(vipRequired).append('级').toString());
			buffer.append("/m");
			buffer.append("/m");
				final ItemStats extraStats3 =extraStats;
				buffer.append(extraStats3.name);
		} else {
			// Every other type shows only the stats' name text, after three markers.
			buffer.append("/m");
			buffer.append("/m");
			buffer.append("/m");
			final ItemStats extraStats4 =extraStats;
				buffer.append(extraStats4.name);
		}
		// Lays out the markup at the screen width minus 30, so a 240-wide screen gives 210.
		return RichTextLayout.parse(buffer.toString(), GameScreen2.font, GameScreen2.screenWidth - 30);
	}

	public final boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	public final boolean hasExtraFlag(int flag) {
		return (extraFlags & flag) != 0;
	}

	public final boolean hasBindFlag(int flag) {
		return (bindFlags & flag) != 0;
	}

	public final int getVipLevel() {
		return vipRequired;
	}

	public final ItemStats getExtraStats() {
		return extraStats;
	}

	/**
	 * Resets the cached stats to null, so the next getTooltip call sends a fresh request.
	 */
	public final void setExtraStats(final ItemStats teTXInfo) {
		extraStats = null;
	}
	
	public final void setListener(final ItemListener listener) {
		this.listener = listener;
	}
	
	public static ItemInfo toPacket(final Item item) {
		final ItemInfoBuilder builder = ItemInfo.newBuilder();
		builder.timestamp = item.uid;
		builder.flagB = true;
		builder.rank = item.templateId;
		builder.flagD = true;
		ItemInfo packet = new ItemInfo(builder);
		return packet;
	}

	/**
	 * Copies packet fields one by one. The result has no listener, icon, stats or pending state,
	 * and its name stays null because the packet name goes to description.
	 */
	private static Item fromPacket(ItemInfo info) {
		Item item=new Item();
		item.uid=info.getId();
		item.templateId=info.getTemplateId();
		item.description=info.getName();
		item.iconName=info.getImage();
		item.typeCode=info.getMaterialType();
		item.count=info.getCurCount();
		item.minLevel=info.getMaxCount();
		item.stackLimit=info.getMoney();
		item.bindFlags=info.getBindType();
		item.flags=info.getLimit();
		item.category=info.getLocation();
		item.quality=(byte)info.getColor();
		item.level=info.getReqMinLvl();
		item.sortIndex=info.getReqMaxLvl();
		item.requiredStrength=info.getReqPower();
		item.requiredSpirit=info.getReqSpirit();
		item.requiredVitality=info.getReqStrength();
		item.requiredAgility=info.getReqAgility();
		item.requiredStability=info.getReqEndurance();
		item.profession=info.getReqProf();
		item.gender=info.getReqSexy();
		item.immortalRank=(byte)info.getReqKnight();
		item.vipRequired=info.getReqVipLevel();
		item.extraFlags=info.getExtension();
		item.durability=(short)info.getCurDurability();
		item.maxDurability=(short)info.getMaxDurability();
		return item;
	}

	/**
	 * Prints the stack trace and returns null on any parse failure, so callers must check for
	 * null.
	 */
	public static Item parse(byte[] data) {
		try {
			ItemInfo info=ItemInfo.parseFrom(data);
			return fromPacket(info);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public final void setUid(long uid){
		this.uid=uid;
	}

	public final int getTemplateId() {
		return templateId;
	}

	public final void setTemplateId(int id) {
		this.templateId=id;
	}

	public final void setVipLevel(int l) {
		this.vipRequired=l;
	}

	public final void setTypeCode(int id) {
		typeCode=id;
	}

	public final void setLevel(int l) {
		level=l;
	}
	
}
