/*
 * Keeps the client's mailbox as two vectors of MailRow summaries and updates them from server
 * replies delivered through onValueChanged. A 21505 list reply replaces both vectors, putting rows
 * whose sender id is 0 in unreadMails and all others in readMails. 21511 removes rows by id, 21515
 * updates statuses or removes rows, and 21507 opens one mail in MailPanel and marks its row.
 * sendRequest asks for a single mail with message 21506. getInstance creates the instance lazily
 * and registers it as Services.serverPair.first, and listener, if set, is told of 21511 and 21515
 * events.
 */
package unnamed;

import java.util.Vector;

public final class MailBox implements ItemEventListener {
    /**
     * Number of ids in the last 21505 reply, or 0 when that reply had no id vector.
     */
    private int mailCount;
    public Vector readMails = new Vector();
    public Vector unreadMails = new Vector();
    public ShortConsumer listener;
    public static MailBox instance;

    /**
     * The private constructor leaves this as the only way to get an instance, and registration in
     * serverPair happens only on the call that creates it.
     */
    public static MailBox getInstance() {
        if (instance == null) {
            instance = new MailBox();
            if (Services.serverPair == null) {
                Services.serverPair = new ServerPair();
            }

            Services.serverPair.first = instance;
        }

        return instance;
    }

    private MailBox() {
    }

    /**
     * list 0 selects readMails and any other value selects unreadMails. An index at or past the
     * end returns null, and a negative index makes elementAt throw. Both vectors start empty and
     * are replaced by a 21505 reply that carries at least one id.
     */
    public final MailRow getMail(byte list, int index) {
        if (list == 0) {
            if (index < this.readMails.size()) {
                return (MailRow) this.readMails.elementAt(index);
            }
        } else if (index < unreadMails.size()) {
            return (MailRow) unreadMails.elementAt(index);
        }

        return null;
    }

    @Override
    public final void onValueChanged(AbstractMessage message, short type) {
        MailListPacket packet;
        MailRow row;
        switch(type) {
        // Removal reply: rows named by the packet are dropped before the listener hears 21511.
        case 21511:
            packet = (MailListPacket) message;
            this.removeMails(packet);
            if (this.listener != null) {
                this.listener.accept((short)21511);
            }

            GameUi.hideProgress();
            break;
        case 21507:
            GameUi.hideProgress();
            Mail mail = Mail.fromPacket((MailPacket) message);
            row = this.findMail(mail.mailId);
            // Opening a mail moves status 0 to 1 and leaves any other status as it is.
            if (row.status == 0) {
                row.status = 1;
            }

            GameUi.getInstance().getOverlayCanvas().setEnabled(false);
            // The panel receives the parsed mail and becomes its listener, so later events on that
            // Mail reach MailPanel.
            MailPanel.getInstance().setMail(mail);
            mail.listener = MailPanel.getInstance();
            MailPanel.getInstance().show(MailListPage.getInstance(), (byte)0);
            break;
        case 21505:
            packet = (MailListPacket) message;
            // A missing id vector resets the count but keeps the old rows; an empty one sets the
            // count to 0 and also leaves the rows unchanged.
            if (packet.getMailIds() != null) {
                this.mailCount = packet.getMailIds().size();
                if (this.mailCount > 0) {
                    int count = this.mailCount;
                    int[] ids = new int[count];
                    String[] titles = new String[count];
                    String[] senders = new String[count];
                    int[] senderIds = new int[count];
                    byte[] flags = new byte[count];
                    Vector others = new Vector();
                    Vector systemMails = new Vector();

                    // The title, sender name, sender id and flag vectors are read at the same
                    // index as the ids, so each must hold at least as many entries. Example: ids
                    // [5, 9] with sender ids [0, 42] put row 5 in unreadMails and row 9 in
                    // readMails.
                    for(int i = 0; i < count; ++i) {
                        ids[i] = (int) ((Integer) packet.getMailIds().elementAt(i));
                        titles[i] = (String) packet.getMailMains().elementAt(i);
                        senders[i] = (String) packet.getSendRoleNames().elementAt(i);
                        senderIds[i] = (int) ((Integer) packet.getSendRoleIds().elementAt(i));
                        // byteValue keeps only the low eight bits, so a flag of 257 becomes 1.
                        flags[i] = ((Integer) packet.getFlags().elementAt(i)).byteValue();
                        row = new MailRow(ids[i], titles[i], senders[i], senderIds[i], flags[i]);
                        if (senderIds[i] == 0) {
                            systemMails.addElement(row);
                        } else {
                            others.addElement(row);
                        }
                    }

                    // Fresh vectors are swapped in rather than appended to, so rows absent from
                    // this reply disappear.
                    this.readMails = others;
                    unreadMails = systemMails;
                }
            } else {
                this.mailCount = 0;
            }

            // After any list reply, even one without ids, progress is hidden, the main canvas
            // disabled and the connection state set to 3 with sub-state 17.
            GameUi.hideProgress();
            GameUi.getInstance().getMainCanvas().setEnabled(false);
            ConnectionManager.getInstance().setStateWithSub((byte) 3, (byte) 17, true);
            break;
        default:
            break;
        // Status reply: updateMails applies the flags, then the listener hears 21515.
        case 21515:
            this.updateMails((MailListPacket) message);
            if (this.listener != null) {
                this.listener.accept((short)21515);
            }
        }

    }

    /**
     * Linear search of readMails, then unreadMails; the first row with a matching id wins, and
     * null means the id is in neither.
     */
    private MailRow findMail(int mailId) {
        int readCount = this.readMails.size();

        MailRow row;
        int unreadCount;
        for(int i = 0; i < readCount; ++i) {
            row = (MailRow) this.readMails.elementAt(i);
            if (mailId == row.mailId) {
                return row;
            }
        }

        unreadCount = unreadMails.size();

        for(int i = 0; i < unreadCount; ++i) {
            row = (MailRow) unreadMails.elementAt(i);
            if (mailId == row.mailId) {
                return row;
            }
        }

        return null;
    }

    /**
     * For each id at most one row is removed: the last match in readMails or, if none, the last
     * match in unreadMails. Ids that match nothing are ignored, and an id listed twice removes two
     * rows with that id if two exist.
     */
    private void removeMails(MailListPacket packet) {
        if (packet.getMailIds() != null) {
            int count = packet.getMailIds().size();
            int[] ids = new int[count];

            int i;
            for(i = 0; i < count; ++i) {
                ids[i] = (int) ((Integer) packet.getMailIds().elementAt(i));
            }

            int readIndex;
            MailRow readRow;
            int unreadIndex;
            MailRow unreadRow;
            boolean found;
            for(i = 0; i < count; ++i) {
                readIndex = this.readMails.size() - 1;

                // The scan stops at the first hit from the end, so other rows with the same id
                // stay in place.
                for(found = false; readIndex >= 0; --readIndex) {
                    readRow = (MailRow) this.readMails.elementAt(readIndex);
                    if (ids[i] == readRow.mailId) {
                        found = true;
                        this.readMails.removeElementAt(readIndex);
                        break;
                    }
                }

                if (!found) {
                    unreadIndex = unreadMails.size() - 1;

                    while(unreadIndex >= 0) {
                        unreadRow = (MailRow) unreadMails.elementAt(unreadIndex);
                        if (ids[i] == unreadRow.mailId) {
                            unreadMails.removeElementAt(unreadIndex);
                            break;
                        }

                        --unreadIndex;
                    }
                }
            }
        }

    }

    /**
     * Same search order as removeMails, but each id comes with a flag from the parallel flags
     * vector, which must be at least as long as the ids. Example: id 7 with flag 1 sets row 7's
     * status to 1, while flag 2 drops the row.
     */
    private void updateMails(MailListPacket packet) {
        if (packet.getMailIds() != null) {
            int count = packet.getMailIds().size();
            int[] ids = new int[count];
            byte[] flags = new byte[count];

            int i;
            for(i = 0; i < count; ++i) {
                ids[i] = (int) ((Integer) packet.getMailIds().elementAt(i));
                flags[i] = ((Integer) packet.getFlags().elementAt(i)).byteValue();
            }

            int readIndex;
            MailRow readRow;
            int unreadIndex;
            MailRow unreadRow;
            boolean found;
            for(i = 0; i < count; ++i) {
                readIndex = this.readMails.size() - 1;

                for(found = false; readIndex >= 0; --readIndex) {
                    readRow = (MailRow) this.readMails.elementAt(readIndex);
                    if (ids[i] == readRow.mailId) {
                        found = true;
                        // flag 2 removes the mail, any other flag becomes its status
                        if (flags[i] == 2) {
                            this.readMails.removeElementAt(readIndex);
                        } else {
                            readRow.status = flags[i];
                        }
                        break;
                    }
                }

                // unreadMails is only searched when no readMails row matched.
                if (!found) {
                    unreadIndex = unreadMails.size() - 1;

                    while(unreadIndex >= 0) {
                        unreadRow = (MailRow) unreadMails.elementAt(unreadIndex);
                        if (ids[i] == unreadRow.mailId) {
                            if (flags[i] == 2) {
                                unreadMails.removeElementAt(unreadIndex);
                            } else {
                                unreadRow.status = flags[i];
                            }
                            break;
                        }

                        --unreadIndex;
                    }
                }
            }
        }

    }

    /**
     * Only the mail id is set on the request; it is sent as message 21506, then
     * GameUi.getProgressMenu is called, as Mail.send does after its own message.
     */
    public static void sendRequest(int mailId) {
        MailPacketBuilder builder = MailPacket.newBuilder();
        builder.mailID = mailId;
        builder.hasMailID = true;
        MailPacket packet = new MailPacket(builder);
        if (Services.serverPair == null) {
            Services.serverPair = new ServerPair();
        }

        ServerPair pair = Services.serverPair;
        PacketDispatcher4.getInstance();
        PacketDispatcher4.sendMessage((short) 21506, packet);
        GameUi.getProgressMenu();
    }
}
