/*
 * Board cell that paints a PlayerInfo2 card over its background and passes its flagged state on as
 * highlighting, so only the flagged slot animates; onLoad releases the card's portrait.
 */
package unnamed;

public final class PlayerSlot extends BoardCell {
    PlayerInfo2 playerInfo;

    public PlayerSlot(String text) {
        super(text);
    }

    @Override
    public final void onLoad() {
        if (playerInfo != null) {
            playerInfo.releasePortrait();
        }
    }

    @Override
    public final void render(Painter painter) {
        if (isFlagged()) {
            pointerHandler.onCallback(painter, this);
        } else {
            keyHandler.onCallback(painter, this);
        }

        if (playerInfo != null) {
            if (isFlagged()) {
                playerInfo.setHighlighted(true);
            } else {
                playerInfo.setHighlighted(false);
            }

            playerInfo.paintAt(painter, x, y);
        }
    }
}
