/*
 * Holds one pet's summary (PetData) and, once fetched, its detail (PetDetail). requestPet sends a
 * request keyed by the summary's pet id and registers this pet as the dispatcher's trade listener.
 * The 16899 reply then arrives at onValueChanged, which stores the parsed detail, tells the shared
 * PetManager's listener and hides the progress indicator that the request opened.
 */
package unnamed;

public final class Pet
        implements
            ItemEventListener {

    /**
     * Five display names for pet types, at indexes 0 to 4.
     */
    public static final String[] petTypeNames =
            {
            "猛兽", "灵兽", "仙兽", "神兽", "圣兽"};
    private PetData              info;
    private PetDetail            detail;

    public final unnamed.PetData getInfo() {
        return info;
    }

    public final void setInfo(final PetData info) {
        this.info = info;
    }

    public final unnamed.PetDetail getDetail() {
        return detail;
    }

    public final void setDetail(final PetDetail detail) {
        this.detail = detail;
    }

    /**
     * Sends a pet info request to the server.
     */
    public final void requestPet() {
        if (GameHub.packetDispatcher3 == null) {
            GameHub.packetDispatcher3 =
                    new PacketDispatcher3();
        }
        // Registering here before sending lets the 16899 reply reach this pet's onValueChanged;
        // info must already be set, since its pet id is read next.
        GameHub.packetDispatcher3.tradeListener =
                this;
        final PetInfoBuilder2 builder =
                PetInfo2.newBuilder();
        builder.petId =
                info.petId;
        builder.hasPetId =
                true;
        final PetInfo2 msg =
                new PetInfo2(builder);
        if (GameHub.packetDispatcher3 == null) {
            GameHub.packetDispatcher3 =
                    new PacketDispatcher3();
        }
        final PacketDispatcher3 dispatcher =
                GameHub.packetDispatcher3;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 16898, msg);
        GameUi.getProgressMenu();
    }

    @Override
    public final void onValueChanged(final AbstractMessage message,
            final short type) {
        // Only type 16899 is handled; any other type is ignored.
        switch (type) {
            case 16899:
                detail = PetDetail.fromPacket((PetDetail2) message);
                if (PetManager.instance == null) {
                    PetManager.instance =
                            new PetManager();
                }
                // The shared manager's listener is called without a null check, so it must be set
                // before this reply arrives.
                PetManager.instance.listener.accept((short) 16899);
                GameUi.hideProgress();
                break;
        }
    }
}
