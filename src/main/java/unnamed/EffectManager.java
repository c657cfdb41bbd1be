/*
 * Tracks the status effects and pending value changes shown on one target Monster. Effect ids live
 * in activeIds without duplicates, each visible one paired with an AnimatedElement in widgets
 * whose frameCount holds the id, so removeEffect can find it. The effects list holds ActorMotion
 * entries that update applies to the target one after another, then animates and discards. target
 * must be set before addEffect or update runs.
 */
package unnamed;

public final class EffectManager {

    public boolean hasSpecial;
    public boolean hasMark;
    public java.util.Vector effects = new java.util.Vector(5, 3);
    private java.util.Vector activeIds = new java.util.Vector(5, 3);
    public java.util.Vector widgets = new java.util.Vector(5, 3);
    public Monster target;

    /**
     * Does nothing for an id already present. Id -99 only sets hasSpecial and gets no widget;
     * every other id, 3 included, builds an animation from its buff template.
     */
    public final void addEffect(int effectId) {
        boolean exists = false;
        int size = this.activeIds.size();
        for (int i = 0; i < size; i++) {
            int existingId = ((Integer) this.activeIds.elementAt(i)).intValue();
            if (existingId == effectId) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.activeIds.addElement(new Integer(effectId));
            if (effectId == -99) {
                this.hasSpecial = true;
            } else {
                if (effectId == 3) {
                    this.hasMark = true;
                }
                PlayerRecord pr = GameDataSet.findBuffTemplate(effectId);
                AnimatedElement ae = new AnimatedElement(pr.animationIndex);
                ae.frameCount = effectId;
                ae.animStep = pr.repeat;
                ae.animPhase = pr.placement;
                // Placement 0 sets an offset of (0, 64), placement 1 sets (0, 0), and any other
                // placement keeps the element's default offset.
                switch (pr.placement) {
                case 0:
                    ae.setOffset(0, 64);
                    break;
                case 1:
                    ae.setOffset(0, 0);
                    break;
                }
                if (this.target.side < 50) ae.facing = 0;
                else ae.facing = 1;
                this.widgets.addElement(ae);
            }
        }
    }

    /**
     * The id and the widget are removed in separate scans, so a widget whose frameCount matches is
     * dropped and its animation evicted even if the id was not listed. Only the first match in
     * each list is removed.
     */
    public final void removeEffect(int effectId) {
        int size = this.activeIds.size();
        for (int i = 0; i < size; i++) {
            int existingId = ((Integer) this.activeIds.elementAt(i)).intValue();
            if (existingId == effectId) {
                this.activeIds.removeElementAt(i);
                if (effectId == -99) {
                    this.hasSpecial = false;
                } else if (effectId == 3) {
                    this.hasMark = false;
                }
                break;
            }
        }
        int count = this.widgets.size();
        for (int j = 0; j < count; j++) {
            AnimatedElement ae = (AnimatedElement) this.widgets.elementAt(j);
            if (effectId == ae.frameCount) {
                Animation.evictUnused(ae.index);
                this.widgets.removeElementAt(j);
                break;
            }
        }
    }

    /**
     * Evicts each widget's animation before emptying the id and widget lists.
     */
    public final void clearAll() {
        this.activeIds.removeAllElements();
        int size = this.widgets.size();
        for (int i = 0; i < size; i++) {
            Animation.evictUnused(((AnimatedElement) this.widgets.elementAt(i)).index);
        }
        this.widgets.removeAllElements();
    }

    /**
     * Runs in two passes. The first advances every applied entry and deletes those past step 5;
     * the second applies waiting entries, so an entry applied in this call is not moved until the
     * next one.
     */
    public final void update() {
        int i;
        ActorMotion em;
        if (this.effects.size() > 0) {
            int size = this.effects.size();
            for (i = 0; i < size; i++) {
                em = (ActorMotion) this.effects.elementAt(i);
                if (em != null && em.applied) {
                    // A disabled entry jumps to step 10, so the removal loop below drops it in
                    // this same call.
                    if (!em.enabled) {
                        em.stepB = 10;
                    } else {
                        byte nextStep = (byte) (em.stepB + 1);
                        // stepA is the distance moved this call and falls with the step. Without
                        // flagA, steps 1 to 6 give 10, 6, 6, 3, 3, 0, a total of 28, and the entry
                        // is removed at step 6. With flagA, steps 1 to 3 give 6, 6, 3, then flagA
                        // is cleared and steps 4 to 6 follow the other table (3, 3, 0), a total of
                        // 21.
                        if (em.flagA) {
                            if (nextStep >= 0 && nextStep <= 0) {
                                em.stepA = 10;
                            } else if (nextStep > 0 && nextStep < 3) {
                                em.stepA = 6;
                            } else if (nextStep > 2 && nextStep < 4) {
                                em.stepA = 3;
                                if (em.flagA) {
                                    em.flagA = false;
                                }
                            } else {
                                em.stepA = 0;
                            }
                        } else if (nextStep >= 0 && nextStep < 2) {
                            em.stepA = 10;
                        } else if (nextStep > 1 && nextStep < 4) {
                            em.stepA = 6;
                        } else if (nextStep > 3 && nextStep < 6) {
                            em.stepA = 3;
                            if (em.flagA) {
                                em.flagA = false;
                            }
                        } else {
                            em.stepA = 0;
                        }
                        em.stepB = nextStep;
                        em.position -= em.stepA;
                    }
                }
            }
            // Walks backwards so a removal does not shift the entries still to be checked.
            i = this.effects.size() - 1;
            while (i >= 0) {
                em = (ActorMotion) this.effects.elementAt(i);
                if (em != null && em.applied && em.stepB > 5) {
                    this.effects.removeElementAt(i);
                }
                i--;
            }
        }
        if (this.effects.size() > 0) {
            int size = this.effects.size();
            for (i = 0; i < size; i++) {
                em = (ActorMotion) this.effects.elementAt(i);
                if (em != null && !em.applied) {
                    // The first waiting entry is applied at once; each later one waits until the
                    // entry before it has passed step 3, which staggers successive changes. Each
                    // starts at minus half the target's height, e.g. height 80 gives position -40.
                    if (i == 0) {
                        em.position = -this.target.height / 2;
                        em.stepB = 0;
                        em.applyTo(this.target);
                    } else {
                        ActorMotion pre = (ActorMotion) this.effects.elementAt(i - 1);
                        if (pre != null && pre.stepB > 3) {
                            em.position = -this.target.height / 2;
                            em.stepB = 0;
                            em.applyTo(this.target);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets every widget's frame index back to 0, so each animation starts again from its first
     * frame.
     */
    public final void refreshAll() {
        if (this.widgets.size() > 0) {
            int size = this.widgets.size();
            for (int i = 0; i < size; i++) {
                ((AnimatedElement) this.widgets.elementAt(i)).frame.frameIndex = 0;
            }
        }
    }
}
