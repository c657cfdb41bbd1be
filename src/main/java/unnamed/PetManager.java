/*
 * Keeps the client's pet list and reacts to pet server messages. onValueChanged routes each
 * message type to a handler. List replies rebuild petIds and pets through loadList; single-pet
 * replies replace one pet's summary or detail, found by findPet; another reply fills summonIds.
 * After every message, handled or not, the listener is told the type. selectedId tracks the pet
 * whose state flag is set, and sendSwap and sendBreed send three-value requests that open the
 * progress menu.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PetManager
        implements
            ItemEventListener {

    /**
     * Shared instance, created on demand by Pet and by this class itself.
     */
    public static PetManager      instance;

    public ShortConsumer      listener;
    /**
     * Grid slot contents in order; -1 marks an empty slot.
     */
    public long[]         petIds;
    /**
     * Filled only by the 16915 reply and set to null by sendSwap.
     */
    public long[]         summonIds;
    public Pet[]          pets;
    public boolean        hasEmptySlot;
    /**
     * Id of the pet whose state flag is set, or 0 for none.
     */
    public long       selectedId;

    @Override
    public final void onValueChanged(final AbstractMessage message,
            final short type) {
        switch (type) {
            // Type 16897 only rebuilds the list; unlike the other list replies, it does not hide
            // the progress indicator.
            case 16897:
                loadList((PetGridList) message);
                break;
            // A new summary drops the pet's old detail, so the detail must be fetched again;
            // replies for unknown ids are ignored.
            case 16903: {
                final PetInfo2 petInfo =
                        (PetInfo2) message;
                final Pet pet =
                        findPet(petInfo.getPetId());
                if (pet != null) {
                    pet.setInfo(PetData.fromPacket(petInfo));
                    pet.setDetail(null);
                }
                break;
            }
            case 16905:
                loadList((PetGridList) message);
                GameUi.hideProgress();
                break;
            case 16907:
                loadList((PetGridList) message);
                GameUi.hideProgress();
                break;
            case 16909: {
                final PetInfo2 petInfo =
                        (PetInfo2) message;
                final Pet pet =
                        findPet(petInfo.getPetId());
                if (pet != null) {
                    pet.setInfo(PetData.fromPacket(petInfo));
                    pet.setDetail(null);
                    // The previously selected pet is looked up through the shared instance, and
                    // its flag is cleared before the new selection is recorded. This depends on
                    // that pet still being in the list.
                    if (selectedId > 0) {
                        if (PetManager.instance == null) {
                            PetManager.instance =
                                    new PetManager();
                        }
                        PetManager.instance
                                .findPet(selectedId)
                                .getInfo()
                                .flag = 0;
                    }
                    // State 0 clears the selection; any other state makes this pet the selected
                    // one.
                    if (petInfo.getPetState() == 0) {
                        selectedId = 0;
                    } else {
                        selectedId = pet.getInfo().petId;
                    }
                }
                GameUi.hideProgress();
                break;
            }
            case 16911: {
                final PetDetail2 detailPacket =
                        (PetDetail2) message;
                final Pet pet =
                        findPet(detailPacket.getPetId());
                if (pet != null) {
                    pet.setDetail(PetDetail.fromPacket(detailPacket));
                }
                GameUi.hideProgress();
                break;
            }
            case 16913: {
                final PetDetail2 detailPacket =
                        (PetDetail2) message;
                final Pet pet =
                        findPet(detailPacket.getPetId());
                if (pet != null) {
                    pet.setDetail(PetDetail.fromPacket(detailPacket));
                }
                GameUi.hideProgress();
                break;
            }
            // Grid infos here are read as pet ids into summonIds, leaving petIds and pets
            // untouched.
            case 16915: {
                final PetGridList gridList =
                        (PetGridList) message;
                summonIds = new long[gridList.getGridInfos().size()];
                for (int i = 0; i < summonIds.length; ++i) {
                    summonIds[i] = ((Long) gridList.getGridInfos()
                            .elementAt(i)).longValue();
                }
                GameUi.hideProgress();
                break;
            }
            case 16917:
                loadList((PetGridList) message);
                // loadList sets selectedId only when some pet has flag 1, so a selection whose pet
                // has left the list is cleared here.
                if (selectedId > 0 && findPet(selectedId) == null) {
                    selectedId = 0;
                }
                GameUi.hideProgress();
                break;
            case 16919:
                loadList((PetGridList) message);
                GameUi.hideProgress();
                break;
        }
        // Runs for every type, including ones not in the switch.
        if (listener != null) {
            listener.accept(type);
        }
    }

    /**
     * Linear scan that returns the first pet with a matching id, or null when the list is not
     * loaded or has no match; every pet it reaches must have info set.
     */
    public final unnamed.Pet findPet(final long petId) {
        if (pets != null) {
            for (int i = 0; i < pets.length; ++i) {
                if (pets[i].getInfo().petId == petId) {
                    return pets[i];
                }
            }
        }
        return null;
    }

    /**
     * Replaces petIds and pets wholesale; e.g. grid infos [5, -1, 7] give petIds {5, -1, 7} and
     * hasEmptySlot true. selectedId becomes the id of the last pet whose flag is 1 and is left
     * unchanged if none has it. A pet whose bytes fail to parse stays in the array without info.
     */
    private void loadList(final PetGridList packet) {
        petIds =
                new long[packet.getGridInfos().size()];
        hasEmptySlot =
                false;
        for (int i = 0; i < petIds.length; ++i) {
            petIds[i] = (Long) packet.getGridInfos().elementAt(i);
            if (petIds[i] == -1L) {
                hasEmptySlot =
                        true;
            }
        }
        pets =
                new Pet[packet.getPetInfos().size()];
        int count = packet.getPetInfos().size();
        for (int i = 0; i < count; ++i) {
            pets[i] =
                    new Pet();
            ByteString str = (ByteString) packet.getPetInfos().elementAt(i);
            try {
                final PetData data = PetData.fromPacket(PetInfo2.parseFrom(str.toByteArray()));
                pets[i].setInfo(data);
                if (data.flag == 1) {
                    selectedId = data.petId;
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends firstId, secondId and mode as Long values in gridInfos under type 16914 and opens the
     * progress menu. summonIds is set to null first, so it reads as empty until the 16915 reply
     * fills it again.
     */
    public final void sendSwap(final long firstId, final long secondId,
            final int mode) {
        summonIds = null;
        final PetGridListBuilder builder = PetGridList
                .newBuilder();
        final Vector values = new Vector();
        values.addElement(new Long(firstId));
        values.addElement(new Long(secondId));
        values.addElement(new Long(mode));
        if (!builder.hasGridInfos) {
            builder.hasGridInfos = true;
        }
        builder.gridInfos = values;
        PetGridList message = new PetGridList(
                builder);
        if (GameHub.packetDispatcher3 == null) {
            GameHub.packetDispatcher3 = new PacketDispatcher3();
        }
        PacketDispatcher3 dispatcher = GameHub.packetDispatcher3;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 16914, message);
        GameUi.getProgressMenu();
    }

    /**
     * Same three-value payload as sendSwap, sent as type 16916. summonIds is left unchanged.
     */
    public static void sendBreed(final long firstId, final long secondId,
            final int mode) {
        final PetGridListBuilder builder = PetGridList.newBuilder();
        final Vector values = new Vector();
        values.addElement(new Long(firstId));
        values.addElement(new Long(secondId));
        values.addElement(new Long(mode));
        if (!builder.hasGridInfos) {
            builder.hasGridInfos = true;
        }
        builder.gridInfos = values;
        final PetGridList message = new PetGridList(
                builder);
        if (GameHub.packetDispatcher3 == null) {
            GameHub.packetDispatcher3 = new PacketDispatcher3();
        }
        final PacketDispatcher3 dispatcher = GameHub.packetDispatcher3;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 16916, message);
        GameUi.getProgressMenu();
    }
}
