/*
 * Monster subtype that stores a byte code and a byte array through accessor pairs, finds the first
 * zero entry of that array, and draws its current frame relative to a view offset.
 */
package unnamed;

public final class TileSprite extends Monster {
	public static final int[] SIZES = { 80, 160 };
	public static final int[] COLORS = { 175, 103, 247 };
	private byte type;
	private byte[] states;
	int[][] layout;
	boolean visible2;
	byte stateA;
	byte stateB;

	public TileSprite(int monsterType) {
		super(monsterType);
	}

	/**
	 * Empty override, so nothing about this sprite changes per tick.
	 */
	@Override
	public final void update() {

	}

	/**
	 * Draws at the sprite's position minus the given offsets, clipped to the whole screen at the
	 * painter's origin; only the low two bits of the frame flags are passed on.
	 */
	public final void drawName(Painter paramPainter, int paramInt1, int paramInt2) {
		int i = x - paramInt1;
		int j = y - paramInt2;
		int k = GameScreen2.screenWidth;
		int m = GameScreen2.screenHeight;
		paramPainter.graphics.setClip(0 + paramPainter.originX, 0
				+ paramPainter.originY, k, m);
		Animation localTextureFrame2 = frame;
		byte[] tmpImageData = imageData;
		localTextureFrame2.source.paint(paramPainter,
				localTextureFrame2.chunkId, localTextureFrame2.frameIndex, i, j,
				localTextureFrame2.flags & 0x3, 0, 0, tmpImageData);
	}

	public final byte updateFacing() {
		return type;
	}

	/**
	 * Stores the byte that updateFacing returns.
	 */
	public final void prepareSkillTargets(byte paramByte) {
		type = paramByte;
	}

	public final byte[] applySkill() {
		return states;
	}

	/**
	 * Keeps the array itself, so applySkill returns the same array and changes made through either
	 * reference are shared.
	 */
	public final void setCells(byte[] paramArrayOfByte) {
		states = paramArrayOfByte;
	}

	/**
	 * Returns the first index holding 0, or -1 if there is none; [3, 0, 0] gives 1. setCells must
	 * have been called first.
	 */
	public final int applyHitEffects() {
		int k = -1;
		for (int j = 0; j < states.length; j++) {
			if (states[j] != 0)
				continue;
			k = j;
			break;
		}
		return k;
	}

}
