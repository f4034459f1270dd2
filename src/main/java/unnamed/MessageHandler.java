/*
 * Decodes one packet received from the server: the command byte picks a case, which reads that
 * command's fields from the packet's data stream in wire order and passes them to the screens and
 * static state of the client (login, the sequence minigame, avatars, the farm, friends, music).
 * The order of the reads inside each case must match the sender exactly, since a missing or extra
 * read shifts every later field. Commands with no case are ignored and their data left unread.
 * Several cases hide the waiting indicator before showing what arrived.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameController;
import main.GameMidlet;

/**
 * Hands each server message to the part of the client that reads it.
 */
public final class MessageHandler {
    /**
     * Reads through packet.getInput(), which only the constructor taking a data array sets, so the
     * packet must be one built from received bytes, as Packet.read returns.
     */
    public final void handle(Packet packet) {
        DataInputStream in = packet.getInput();
        try {
            switch (packet.command) {
            case 2:
                // Java evaluates arguments left to right, so the int is read before the string;
                // this holds for every call here that reads inside its argument list.
                GameMidlet.onLogin(in.readInt(), in.readUTF());
                break;
            case 3:
                MenuFactory.showInfo(in.readUTF());
                break;
            case 80: {
                boolean joined = in.readBoolean();
                SequenceGameScreen screen = SequenceGameScreen.getInstance();
                GameController.hideWaiting();
                // The screen is shown only when the join succeeded and it is not already current,
                // but the result text is read and passed in both cases.
                if (joined && GameController.currentScreen != screen) {
                    screen.show();
                }
                screen.onConnectResult(joined, in.readUTF());
                break;
            }
            case 81:
                // Board.update consumes the player's record from the stream; only the id of what
                // it returns is used.
                SequenceGameScreen.getInstance().addPlayer(Board.update(in).id);
                break;
            case 83: {
                int playerId = in.readInt();
                int targetId = in.readInt();
                short timeout = in.readShort();
                // The image count is a signed byte; each image is a short length followed by that
                // many bytes, so a count of 2 followed by lengths 3 and 1 gives arrays of 3 and 1
                // bytes.
                byte[][] images = new byte[in.readByte()][];
                for (int i = 0; i < images.length; ++i) {
                    images[i] = new byte[in.readShort()];
                    in.readFully(images[i]);
                }
                SequenceGameScreen.getInstance().startPlayback(playerId, targetId, timeout, images);
                break;
            }
            case 86: // the place at the board is taken
                GameController.hideWaiting();
                break;
            case 84:
                SequenceGameScreen.getInstance().setPlayerResult(in.readInt(), in.readInt());
                break;
            case 85:
                SequenceGameScreen.getInstance().removePlayer(in.readInt());
                break;
            case 60: {
                byte track = in.readByte();
                // readFully blocks until the whole track is read and throws an EOFException, an
                // IOException, when the body is shorter than the stated length.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                MusicPlayer.instance.addTrack(data, track);
                break;
            }
            case 61: {
                int[] ids = new int[in.readInt()];
                for (int i = 0; i < ids.length; ++i) {
                    ids[i] = in.readInt();
                }
                GameController.hideWaiting();
                AvatarChoiceScreen screen = AvatarChoiceScreen.getInstance();
                // The avatar screen is opened over the current screen only when it is not already
                // showing; a repeated reply just refreshes the list.
                if (GameController.currentScreen != screen) {
                    screen.open(GameController.currentScreen);
                }
                // The scroll is reset before the new ids are set, so a refreshed list starts from
                // its top.
                screen.scrollPosition = 0;
                screen.setAvatars(ids);
                break;
            }
            case 62:
                // A value of 0 shows the locked message; any other value shows the chosen one.
                GameController.showMessage(in.readInt() == 0 ? Texts.lockedMessage : Texts.avatarChosen);
                break;
            case 10:
                SessionScreen.onSignIn(in);
                break;
            case 13:
                GameMidlet.askSms(in.readUTF(), in.readUTF(), in.readUTF());
                break;
            case 121:
                MailAction.onMail(in.readUTF());
                break;
            case 122:
                TimedAction.onEvent(in.readUTF());
                break;
            case 100:
                ItemListAction.open(in);
                break;
            case 101: {
                int ownerId = in.readInt();
                int area = in.readInt();
                // The area is applied only when the selected object belongs to ownerId, yet the
                // hero's area is read either way, which keeps the stream aligned.
                if (GameScreen.selected != null && GameScreen.selected.ownerId == ownerId) {
                    GameScreen.selected.areaId = area;
                }
                GameMidlet.hero.areaId = in.readInt();
                break;
            }
            case 102:
                ShopAction.open(in);
                break;
            case 20: {
                // The farm: owner, pen and field expansions, gift coins, rain timer, plots,
                // animals, pest house, then for the own farm the inventories and the money.
                int id = in.readInt();
                // The expansion counts are compared with FarmScreen.extraCols and extraRows
                // further down to decide whether the farm is rebuilt.
                byte cols = in.readByte(), rows = in.readByte();
                short coins = in.readShort();
                int rain = in.readInt();
                java.util.Vector plots = new java.util.Vector(), animals = new java.util.Vector();
                // The plot count is an int; a count of zero or below yields an empty list and
                // nothing more is read for plots.
                for (int n = in.readInt(); n > 0; n--) {
                    Plot plot = new Plot();
                    plot.cropId = in.readShort();
                    plot.soilType = in.readByte();
                    plot.growMinutes = in.readInt();
                    plot.dry = in.readBoolean();
                    plot.weedy = in.readBoolean();
                    plot.infested = in.readBoolean();
                    plot.fertility = in.readByte();
                    plot.wither = in.readByte();
                    plots.addElement(plot);
                }
                for (int n = in.readShort(); n > 0; n--) {
                    animals.addElement(SpriteSheet.read(in));
                }
                PestState.read(in);
                // The flag marks the part sent only with the own farm; when false, the inventory
                // and both currencies keep their current values.
                if (in.readBoolean()) {
                    java.util.Vector[] lists = new java.util.Vector[4];
                    // Exactly four lists follow, each an int count of (short id, int count) pairs,
                    // then a byte and an int for loadInventory and the two currency ints.
                    for (int k = 0; k < 4; k++) {
                        lists[k] = new java.util.Vector();
                        for (int n = in.readInt(); n > 0; n--) {
                            lists[k].addElement(new SkillInfo(in.readShort(), in.readInt()));
                        }
                    }
                    FarmScreen.loadInventory(lists[0], lists[1], lists[2], lists[3], in.readByte(), in.readInt());
                    GameMidlet.player.currencies[0] = in.readInt();
                    GameMidlet.player.currencies[1] = in.readInt();
                }
                // A bought expansion widens the map, so the farm is rebuilt.
                FarmScreen.reloadFlag |= FarmScreen.plots != null && (cols != FarmScreen.extraCols || rows != FarmScreen.extraRows);
                GameController.hideWaiting();
                FarmScreen.getInstance().enterFarm(id, plots, animals, cols, rows, coins, rain);
                break;
            }
            case 21:
                FarmScreen.getInstance().plantCrop(in.readInt(), in.readInt());
                break;
            case 22:
                FarmScreen.applyHarvest(in.readInt(), in.readInt());
                GameController.refresh();
                break;
            case 23: {
                // An item used on a plot: the plot's state after it and what is left in stock.
                Plot plot = (Plot) FarmScreen.plots.elementAt(in.readInt());
                SkillInfo item = SkillInfo.find(FarmScreen.stockItems, in.readShort());
                int left = in.readInt();
                plot.dry = in.readBoolean();
                plot.weedy = in.readBoolean();
                plot.infested = in.readBoolean();
                plot.fertility = in.readByte();
                if (item != null) {
                    item.count = left;
                    // A count of zero or below removes the item from the stock; case 42 treats a
                    // negative count differently.
                    if (left <= 0) {
                        FarmScreen.stockItems.removeElement(item);
                    }
                }
                break;
            }
            case 25:
                FarmScreen.addItemToStock(new SkillInfo(in.readShort(), in.readInt()), in.readInt(), in.readByte());
                GameController.refresh();
                break;
            case 26:
                FarmScreen.getInstance().confirmSale(in.readInt(), in.readUTF());
                break;
            case 27:
                FarmScreen.getInstance().onItemSold(in.readInt(), in.readInt(), in.readShort());
                break;
            case 28: {
                // A question with the farm's answers (FarmScreen.onCommand ids), and cancel.
                String text = in.readUTF();
                java.util.Vector items = new java.util.Vector();
                // The answer count is a byte; each answer is a label and a byte id with the farm
                // screen as its listener, and the cancel entry is always appended last.
                for (int n = in.readByte(); n > 0; n--) {
                    items.addElement(new MenuEntry(in.readUTF(), in.readByte(), FarmScreen.getInstance()));
                }
                items.addElement(GameController.cancelEntry);
                GameController.showChoice(text, items);
                break;
            }
            case 40:
                FarmScreen.removeAnimal(in.readInt(), in.readInt());
                break;
            case 41:
                FarmScreen.showSellFloat(in.readInt(), in.readInt());
                break;
            case 42: {
                boolean thrown = in.readBoolean();
                SpriteSheet animal = FarmScreen.findAnimalById(in.readInt());
                short itemId = in.readShort();
                int left = in.readInt();
                // When the animal id is unknown, a throwaway SpriteSheet absorbs readState so the
                // fields after it stay aligned; the health is taken before readState so the delta
                // compares old with new.
                SpriteSheet state = animal != null ? animal : new SpriteSheet();
                int health = state.health;
                state.readState(in);
                if (animal != null) {
                    FarmScreen.showDelta(health, animal.health, null, animal);
                }
                SkillInfo item = SkillInfo.find(FarmScreen.stockItems, itemId);
                // A negative count leaves the stock as it is, and only a count of exactly 0
                // removes the item.
                if (item != null && left >= 0) {
                    item.count = left;
                    if (left == 0) {
                        FarmScreen.stockItems.removeElement(item);
                    }
                }
                if (thrown) {
                    // The animal passed here may be null when its id was not found.
                    FlyBehavior.fed(itemId, animal);
                }
                break;
            }
            case 43: {
                // The currency comes first on the wire, then the animal, which is added to the
                // farm's list and to the map's animals before the message names its type.
                GameMidlet.player.currencies[1] = in.readInt();
                SpriteSheet animal = SpriteSheet.read(in);
                FarmScreen.farmAnimals.addElement(animal);
                FarmScreen.updateAnimals();
                animal.spawn();
                GameMap.animals.addElement(animal);
                GameController.showMessage(Strings.BOUGHT + GameData.findAnimal(animal.typeId).name);
                break;
            }
            case 44:
                FarmScreen.pickupCoins(in.readShort(), in.readShort());
                break;
            case 47:
                PestState.read(in);
                break;
            case 48:
                FarmScreen.getInstance().confirmAction(in.readByte(), in.readUTF());
                break;
            case 49:
                FarmScreen.notifyMessage(in.readInt(), in.readInt(), in.readByte(), in.readUTF());
                break;
            case 50:
                FarmScreen.pendingDamage = in.readInt();
                break;
            case 51:
                FriendManager.setName(in.readInt(), in.readUTF());
                break;
            case 55: {
                // Only a byte of 1 marks the steal list; any other value gives the plain friend
                // list.
                boolean stealList = in.readByte() == 1;
                java.util.Vector friends = new java.util.Vector();
                for (int n = in.readShort(); n > 0; n--) {
                    friends.addElement(FriendInfo.read(in));
                }
                FriendManager.setFriends(friends, stealList);
                break;
            }
            case 59:
                // A visit: the question at arrival (choices 51, 52), or what the choice did, which
                // the reload that follows shows.
                if (in.readByte() == 0) {
                    FarmScreen.showVisitChoice(in.readUTF());
                } else {
                    GameController.showMessage(in.readUTF());
                }
                break;
            case 92:
                // Read in order: the coin reward as a short, the rain timer and the currency as
                // ints, then the text.
                FarmScreen.coinReward = in.readShort();
                FarmScreen.rainTimer = in.readInt();
                GameMidlet.player.currencies[1] = in.readInt();
                GameController.showMessage(in.readUTF());
                break;
            default:
                break;
            }
        } catch (IOException e) {
            // Updates made before the failed read stay applied; the failure only hides the waiting
            // indicator and the rest of the packet is dropped.
            GameController.hideWaiting();
        }
    }
}
