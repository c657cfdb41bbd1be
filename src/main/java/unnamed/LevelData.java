/*
 * Decodes bytes through SkillInfo2.parseFrom into a new LevelData. It copies two ints, parses the
 * used list into cells and derives mode from the pursue and multi-attack flags. It then fills only
 * the field group that matches that mode, the re-attack fields when loop is set, the paired
 * code/value arrays and tail. Each nested element is a ByteString whose bytes go to
 * ActorMotion.parse, EntryTable.parse or ParsedData.parse. Any exception discards the partial
 * object and returns null.
 */
package unnamed;

/***
 * 技能数据
 */
public final class LevelData extends BaseLevel {
	
	public TileSprite meta;

	/**
	 * Set from isPursue, so it is true exactly when mode is 1.
	 */
	private boolean hasPrimary;

	/**
	 * codes[i] 与 values[i] 一一对应
	 */
	private byte[] codes;
	/**
	 * Both arrays take the length of the actor-position list, and codes is read from the
	 * actor-status list at the same index.
	 */
	private byte[] values;
	
	private byte tail;

	/**
	 * 0=单攻，1=追击，2=多攻
	 */
	public byte mode;

	public int rows;

	public int cols;

	/**
	 * One entry per element of the used list; stays null when that list is empty.
	 */
	public ActorMotion[] cells;
	
	/**
	 * Mirrors isMultiAtk even when pursue wins, so with both flags true mode is 1 while wrap is
	 * still true.
	 */
	public boolean wrap;

	/**
	 * When true, parse also fills the five extra fields from the re-attack values.
	 */
	public boolean loop;

	/**
	 * tiles, tileSets, defaultSet, defaultCell and fallbackCell are filled only when mode is 0.
	 */
	public EntryTable[] tiles;

	public ParsedData[] tileSets;

	public ParsedData defaultSet;

	public ActorMotion defaultCell;

	public ActorMotion fallbackCell;

	/**
	 * altTiles, groupSets, spriteSets, groupCells and spriteCells are filled only when mode is 2.
	 */
	public EntryTable[] altTiles;

	public ParsedData[] groupSets;

	public ParsedData[] spriteSets;

	public ActorMotion[] groupCells;

	public ActorMotion[] spriteCells;

	/**
	 * animTiles, animSetsA, animSetsB, animCellsA and animCellsB are filled only when mode is 1.
	 */
	public EntryTable[] animTiles;

	public ParsedData[] animSetsA;

	public ParsedData[] animSetsB;

	public ActorMotion[] animCellsA;

	public ActorMotion[] animCellsB;

	public EntryTable extraTile;

	public ParsedData extraSetA;

	public ParsedData extraSetB;

	public ActorMotion extraCellA;

	public ActorMotion extraCellB;

	public static LevelData parse(byte[] data) {
		try {
			SkillInfo2 s = SkillInfo2.parseFrom(data);
			LevelData w = new LevelData();
			w.rows = s.getSkillId();
			w.cols = s.getDescPosition();

			// 目标
			int m = s.getUsed().size();
			// The array is allocated only for a non-empty list, so zero elements leave cells null
			// rather than a zero-length array.
			if (m > 0) {
				w.cells = new ActorMotion[m];
				for (int i = 0; i < m; i++) {
					ByteString v = (ByteString) s.getUsed().elementAt(i);
					w.cells[i] = ActorMotion.parse(v.toByteArray());
				}
			}

			// 0=单攻，1=追击，2=多攻；追击优先于多攻
			w.hasPrimary = s.isPursue();
			if (s.isPursue()) {
				w.mode = 1;
			}else if (s.isMultiAtk()) {
				w.mode = 2;
			}else {
				w.mode = 0;
			}
			
			w.wrap = s.isMultiAtk();
			
			w.loop = s.isReAttack();

			// Only the branch for the chosen mode runs, so the fields of the other two modes stay
			// null; any other mode value is not produced above.
			switch (w.mode) {
				// 单攻
				case 0: {
					// tiles
					m = s.getSkillRoleDamage().size();

					if (m > 0) {
						w.tiles = new EntryTable[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getSkillRoleDamage().elementAt(i);
							w.tiles[i] = EntryTable.parse(v.toByteArray());
						}
					}

					// tag sets
					m = s.getRoleBuffList().size();
					if (m > 0) {
						w.tileSets = new ParsedData[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getRoleBuffList().elementAt(i);
							w.tileSets[i] = ParsedData.parse(v.toByteArray());
						}
					}

					// Single optional values are parsed only when present; a null getter result
					// leaves the field null.
					if (s.getDescBuff() != null) {
						w.defaultSet = ParsedData.parse(s.getDescBuff().toByteArray());
					}

					if (s.getDescAbsorbHp() != null) {
						w.defaultCell = ActorMotion.parse(s.getDescAbsorbHp().toByteArray());
					}

					if (s.getDescAbsorbMp() != null) {
						w.fallbackCell = ActorMotion.parse(s.getDescAbsorbMp().toByteArray());
					}
					break;
				}
					// 追击
				case 1: {
					// tiles
					if (s.getPursueDamage() != null) {
						// Here and in mode 2 only null is checked, so an empty list produces a
						// zero-length array, unlike mode 0, which leaves the field null.
						m = s.getPursueDamage().size();
						w.animTiles = new EntryTable[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getPursueDamage().elementAt(i);
							w.animTiles[i] = EntryTable.parse(v.toByteArray());
						}
					}

					// tag sets
					if (s.getPursueBuff() != null) {
						m = s.getPursueBuff().size();
						w.animSetsA = new ParsedData[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getPursueBuff().elementAt(i);
							w.animSetsA[i] = ParsedData.parse(v.toByteArray());
						}
					}

					if (s.getPursueDescBuff() != null) {
						m = s.getPursueDescBuff().size();
						w.animSetsB = new ParsedData[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getPursueDescBuff().elementAt(i);
							w.animSetsB[i] = ParsedData.parse(v.toByteArray());
						}
					}

					// hp
					if (s.getPursueDescAbsorbHp() != null) {
						m = s.getPursueDescAbsorbHp().size();
						w.animCellsA = new ActorMotion[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getPursueDescAbsorbHp().elementAt(i);
							w.animCellsA[i] = ActorMotion.parse(v.toByteArray());
						}
					}

					// mp
					if (s.getPursueDescAbsorbMp() != null) {
						m = s.getPursueDescAbsorbMp().size();
						w.animCellsB = new ActorMotion[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getPursueDescAbsorbMp().elementAt(i);
							w.animCellsB[i] = ActorMotion.parse(v.toByteArray());
						}
					}
					break;
				}
					// 多攻
				case 2: {
					if (s.getMultiAtkDamages() != null) {
						m = s.getMultiAtkDamages().size();
						w.altTiles = new EntryTable[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getMultiAtkDamages().elementAt(i);
							w.altTiles[i] = EntryTable.parse(v.toByteArray());
						}
					}

					if (s.getMultiAtkBuff() != null) {
						m = s.getMultiAtkBuff().size();
						w.groupSets = new ParsedData[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getMultiAtkBuff().elementAt(i);
							w.groupSets[i] = ParsedData.parse(v.toByteArray());
						}
					}

					if (s.getMultiAtkDescBuff() != null) {
						m = s.getMultiAtkDescBuff().size();
						w.spriteSets = new ParsedData[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getMultiAtkDescBuff().elementAt(i);
							w.spriteSets[i] = ParsedData.parse(v.toByteArray());
						}
					}

					if (s.getMultiAtkDescAbsorbHp() != null) {
						m = s.getMultiAtkDescAbsorbHp().size();
						w.groupCells = new ActorMotion[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getMultiAtkDescAbsorbHp().elementAt(i);
							w.groupCells[i] = ActorMotion.parse(v.toByteArray());
						}
					}

					if (s.getMultiAtkDescAbsorbMp() != null) {
						m = s.getMultiAtkDescAbsorbMp().size();
						w.spriteCells = new ActorMotion[m];
						for (int i = 0; i < m; i++) {
							ByteString v = (ByteString) s.getMultiAtkDescAbsorbMp().elementAt(i);
							w.spriteCells[i] = ActorMotion.parse(v.toByteArray());
						}
					}
					break;
				}
				default:
					break;
			}
			// 再次攻击
			if (w.loop) {
				if (s.getReAttackDamage() != null) {
					w.extraTile = EntryTable.parse(s.getReAttackDamage().toByteArray());
				}

				if (s.getReAttackBuff() != null) {
					w.extraSetA = ParsedData.parse(s.getReAttackBuff().toByteArray());
				}

				if (s.getReAttackDescBuff() != null) {
					w.extraSetB = ParsedData.parse(s.getReAttackDescBuff().toByteArray());
				}

				if (s.getReAttackAbsorbHp() != null) {
					w.extraCellA = ActorMotion.parse(s.getReAttackAbsorbHp().toByteArray());
				}

				if (s.getReAttackAbsorbMp() != null) {
					w.extraCellB = ActorMotion.parse(s.getReAttackAbsorbMp().toByteArray());
				}
			}
			
			// The position list decides the count; the status list is read at the same indexes, so
			// it has to be at least as long.
			m = s.getActorPosition().size();
			if (m > 0) {
				w.codes = new byte[m];
				w.values = new byte[m];
				for (int i = 0; i < m; i++) {
					// The Integer cast unboxes, and a null element throws, which returns null
					// through the catch; the byte cast keeps the low 8 bits.
					w.codes[i] = (byte) (int) (Integer)s.getActorStatus().elementAt(i);
					w.values[i] = (byte) (int) (Integer)s.getActorPosition().elementAt(i);
				}
			}
			
			// Truncated to the low 8 bits like the code/value arrays.
			w.tail = (byte) s.getClientSelectPosition();
			
			return w;
		} catch (Exception e) {
			return null;
		}
	}
}
