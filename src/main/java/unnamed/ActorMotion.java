/*
 * Carries one pending change to a Monster, decoded by parse from a DataValue message, which
 * applyTo performs once before EffectManager animates it through position, stepA and stepB. type
 * chooses the change: 0 alters hp, 1 mp, 3 max mp together with mp, and 2 nothing.
 */
package unnamed;

public final class ActorMotion {

    public String tag;
    public byte type;
    public boolean flagA;
    public int amount;
    byte stepA;
    public int position;
    byte stepB;
    private byte mode;
    private boolean active = true;
    public boolean enabled = true;
    public boolean applied = false;

    /**
     * Returns null instead of throwing when the bytes do not decode.
     */
    public static ActorMotion parse(byte[] data) {
        ActorMotion am = null;
        try {
            DataValue dv = DataValue.parseFrom(data);
            am = new ActorMotion();
            am.type = (byte) dv.getDataType();
            am.amount = dv.getValue();
            am.flagA = dv.isDs();
            am.mode = (byte) dv.getFlag();
        } catch (Exception e) {
            am = null;
        }
        return am;
    }

    public final void applyTo(Monster m) {
        if (this.type == 0) {
            // amount is subtracted, so a negative amount heals; the result is clamped to 0..maxHp,
            // e.g. hp 90, maxHp 100, amount -20 gives 110, stored as 100.
            int newHp = m.hp - this.amount;
            if (newHp > m.maxHp) newHp = m.maxHp;
            else if (newHp < 0) newHp = 0;
            m.setHp(newHp);
            switch (this.mode) {
            case 1:
                if (m.phase == 1) {
                    m.phase = 0;
                    m.setState(0);
                }
                break;
            case -1:
                // Mode -1 always reaches the branch below, because visible is set true here; the
                // hp already stored is not changed again.
                newHp = 0;
                m.visible = true;
                break;
            }
            if (newHp == 0) {
                if (m.visible) {
                    m.phase = 3;
                    m.visible = false;
                    m.effectManager.clearAll();
                }
            }
            this.applied = true;
        } else if (this.type == 1) {
            int newMp = m.mp - this.amount;
            if (newMp > m.maxMp) newMp = m.maxMp;
            else if (newMp < 0) newMp = 0;
            m.setMp(newMp);
            this.applied = true;
        } else if (this.type == 2) {
            this.applied = true;
        } else if (this.type == 3) {
            int maxMp = m.maxMp + this.amount;
            int mp = m.mp + this.amount;
            mp = (mp < 0) ? 0 : mp;
            m.setMp(mp);
            m.maxMp = maxMp;
            this.applied = true;
        }
        // Set for every type, unknown ones included, so EffectManager never applies the same entry
        // twice.
        this.applied = true;
    }
}
