/*
 * Runs a networked board minigame through one shared screen. A tap walks the local player to a
 * board cell and asks the server to join; the server then calls addPlayer, startPlayback,
 * setPlayerResult and removePlayer to manage one Snake actor per player in GameView.actors. For
 * the local player, startPlayback supplies a series of images and a timeout. Direction keys or
 * timeouts fill inputSequence one slot per image, and the finished sequence is sent back. Menu
 * commands and dialog actions start a round, ask for a new one, or step off the board.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;
import main.GameMidlet;

public final class SequenceGameScreen extends BaseScreen {
  private Snake playState;
  private int bubbleX;
  private int bubbleY;
  private Image[] frames;
  private int frameIndex;
  private byte[] inputSequence;
  private long lastInputTime;
  private short inputTimeout;
  private int waitTicks;
  private MenuItem startCommand;
  private MenuItem leaveCommand;
  private MenuItem againCommand;
  private int menuY;
  private int cutoffY;
  public Image sprite;
  public TileMap gridLayer;
  /**
   * Created lazily by getInstance, so every caller shares the same screen and its state.
   */
  private static SequenceGameScreen instance;

  public static SequenceGameScreen getInstance() {
    if(instance == null) {
      return instance = new SequenceGameScreen();
    } else {
      return instance;
    }
  }

  /**
   * Command values match the ids given to startCommand (0), againCommand (1) and leaveCommand (2)
   * in the constructor.
   */
  public final void onMenuAction(int command, int value) {
    switch(command) {
      case 0:
        if(GameMidlet.player.status != 2 && GameMidlet.player.status != 13) {
          GameView.getInstance().restore();
        }

        NetWriter writer;
        (writer = Network.getWriter()).begin((byte)82);
        writer.send();
        GameController.showWaiting();
        // Clearing the centre command hides Start while waiting, until onConnectResult or
        // removePlayer sets it again.
        this.centerCommand = null;
        break;
      case 1:
        Network.getWriter().requestState();
        GameController.showWaiting();
        break;
      case 2:
        // Leaving first moves the player off the board locally, then asks the server for fresh
        // state.
        this.finishRound();
        Network.getWriter().requestState();
      default:
    }
  }

  public SequenceGameScreen() {
    this.playState = new Snake();
    this.frameIndex = 0;
    this.startCommand = new MenuItem(Texts.startLabel, 0);
    this.againCommand = new MenuItem(Texts.againLabel, 1);
    this.leaveCommand = new MenuItem(Texts.leaveLabel, 2);
    this.centerCommand = this.startCommand;
    // Both loads must sit between openPack and closePack, since they read from the opened pack.
    GameScreen.openPack(Texts.resourcePack);
    this.sprite = GameScreen.loadImage("cucphao");
    this.gridLayer = TileMap.load("ca", 14 * Units.scale, 14 * Units.scale);
    GameScreen.closePack();
  }

  private void finishRound() {
    GameMidlet.player.stopMoving();
    // step the player off the board on the side it faces
    if(GameMidlet.player.facing == 0) {
      GameMidlet.player.x -= 18;
    } else {
      GameMidlet.player.x += 18;
    }

    GameMidlet.player.y -= 10;
    Camera.scrollTo(GameController.screenWidth / 10);
    // Once playState is removed from actors, findPlayer no longer returns the local player's
    // actor.
    GameView.actors.removeElement(this.playState);
    GameView.getInstance().restore();
  }

  public final boolean onPointerPressed(int x, int y) {
    // Keeps cutoffY at least 70*scale above the bottom; with height 200 and scale 1, 200-50=150
    // exceeds 130, so cutoffY becomes 130.
    this.cutoffY = GameController.screenHeight - GameController.screenHeight / 4;
    if(this.cutoffY > GameController.screenHeight - 70 * Units.scale) {
      this.cutoffY = GameController.screenHeight - 70 * Units.scale;
    }

    // menuY is at least 60, or half the side margin left by the board plus 50*scale; with width
    // 240 and 5 columns, (240-120)/2+50 gives 110.
    this.menuY = 60;
    if(this.menuY < (GameController.screenWidth - Board.columns * 24) / 2 + 50 * Units.scale) {
      this.menuY = (GameController.screenWidth - Board.columns * 24) / 2 + 50 * Units.scale;
    }

    this.frameIndex = 0;
    int cell = Board.cellIndexAt(x, y);
    // The cell after the tapped one decides facing; for the three listed values the player faces 0
    // and menuY is mirrored across the screen width.
    if(Board.cells[cell + 1] != 100 && Board.cells[cell + 1] != 16 && Board.cells[cell + 1] != 13) {
      GameMidlet.player.facing = GameWorld.defaultFacing;
    } else {
      GameMidlet.player.facing = 0;
      this.menuY = GameController.screenWidth - this.menuY;
    }

    GameMidlet.player.walkTo(x, y);
    NetWriter writer;
    (writer = Network.getWriter()).begin((byte)86);
    writer.send();
    GameController.showWaiting();
    // Only Leave is offered while the join request (opcode 86) is pending.
    this.rightCommand = this.leaveCommand;
    GameController.requestRepaint();
    return true;
  }

  public final void onPointerDragged(int x, int y) {
  }

  public final void updateInput() {
    GameView.getInstance().update();
    if(this.playState.active && !this.playState.hanging) {
      // no key within the timeout counts as an empty input
      if(this.frameIndex < this.inputSequence.length && System.currentTimeMillis() - this.lastInputTime > this.inputTimeout) {
        this.recordInput(0);
      }

      // While the player's status is 2, waitTicks counts down each update; after the 2 ticks set
      // by recordInput or startPlayback run out, the actor snaps to anchor 1.
      if(GameMidlet.player.status == 2) {
        --this.waitTicks;
        if(this.waitTicks < 0) {
          this.waitTicks = 0;
          this.playState.snapToAnchor(1);
        }
      }
    }

  }

  public final void onKeyPressed(int keyCode) {
    if(this.playState.active && !this.playState.hanging) {
      // digit keys 2, 4, 6 and 8 act as directions
      switch(keyCode) {
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM8:
          // keyStates is indexed by digit, so KEY_NUM2 minus KEY_NUM0 sets slot 2; keys outside
          // these four are dropped during play.
          GameController.keyStates[keyCode - Canvas.KEY_NUM0] = true;
          break;
        default:
          break;
      }
    } else {
      GameView.getInstance().keyPressed(keyCode);
    }
  }

  public final void onInput() {
    if(this.playState.active && !this.playState.hanging) {
      // Only the first pressed key in the order 2, 4, 6, 8 counts per call; keys map to directions
      // 2, 1, 3, 4, leaving 0 for a timed-out slot.
      if(GameController.isKeyPressed(2)) {
        this.recordInput(2);
      } else if(GameController.isKeyPressed(4)) {
        this.recordInput(1);
      } else if(GameController.isKeyPressed(6)) {
        this.recordInput(3);
      } else if(GameController.isKeyPressed(8)) {
        this.recordInput(4);
      }
    }

    super.onInput();
  }

  /**
   * Each call fills one slot and advances frameIndex. When frameIndex reaches the sequence length,
   * for example after the third input with three images, the whole sequence is sent once and
   * hanging stops further input and timeouts.
   */
  private void recordInput(int direction) {
    this.lastInputTime = System.currentTimeMillis();
    // Guards the store because frameIndex can pass the end before hanging is set.
    if(this.frameIndex < this.inputSequence.length) {
      this.inputSequence[this.frameIndex] = (byte)direction;
    }

    ++this.frameIndex;
    if(GameMidlet.player.status != 2) {
      this.playState.snapToAnchor(0);
      this.waitTicks = 2;
    }

    if(this.frameIndex >= this.inputSequence.length) {
      this.playState.snapToAnchor(0);
      this.playState.hanging = true;
      Network.getWriter().sendSequence(this.inputSequence);
      GameController.showWaiting();
    }

  }

  public final void paint(Graphics g) {
    GameView.getInstance().paint(g);
    if(this.playState.active && !this.playState.hanging && this.inputTimeout != -1) {
      GameController.setupGraphics(g);
      g.translate(-Camera.getInstance().x, -Camera.getInstance().y);
      g.setColor(8575990);
      // For the first 50 ms after an input the bubble uses another fill colour, so each input
      // gives a short flash.
      if(this.frames != null && this.frameIndex < this.frames.length) {
        if(System.currentTimeMillis() - this.lastInputTime > 50L) {
          g.setColor(1423411);
        } else {
          g.setColor(15612731);
        }

        // The rounded box is one pixel larger than the frame on every side.
        g.fillRoundRect(this.bubbleX - 1, this.bubbleY * Units.scale - 1, this.frames[this.frameIndex].getWidth() + 2, this.frames[this.frameIndex].getHeight() + 2, 5, 5);
        g.drawImage(this.frames[this.frameIndex], this.bubbleX, this.bubbleY * Units.scale, 0);
      }
    }

    super.paint(g);
  }

  public final void addPlayer(int playerId) {
    PlayerInfo info;
    if((info = Board.getPlayer(playerId)) != null) {
      Snake existing;
      // An actor already held for this id is replaced rather than duplicated.
      if((existing = findPlayer(info.id)) != null) {
        GameView.actors.removeElement(existing);
      }

      Snake snake = new Snake();
      if(info.id == GameMidlet.player.id) {
        GameController.hideWaiting();
        this.playState = snake;
      } else {
        snake = new Snake();
      }

      GameView.actors.addElement(snake);
      // A player already in play (status 2) is attached at once; other remote players are only
      // flagged pendingReset.
      if(info.status != 2) {
        snake.owner = info;
        if(info.id != GameMidlet.player.id) {
          snake.pendingReset = true;
        }
      } else {
        snake.attach(info);
      }

    }
  }

  public final void startPlayback(int playerId, int targetId, short timeout, byte[][] images) {
    Snake snake;
    // Ignored if the actor is unknown, has state 0 or is already active, or if its owner's status
    // is neither 13 nor 2.
    if((snake = findPlayer(playerId)) != null && snake.state != 0) {
      if(snake.owner.status != 13 && snake.owner.status != 2 || snake.active) {
        return;
      }

      snake.active = true;
      snake.snapToAnchor(0);
      snake.owner.status = 2;
      snake.targetId = targetId;
      if(timeout != -1) {
        GameController.addFloatingText(Texts.playingText, snake.owner.x, snake.owner.y - 60, 1, -1);
      }

      if(playerId == GameMidlet.player.id) {
        this.lastInputTime = System.currentTimeMillis();
        this.frameIndex = 0;
        this.waitTicks = 2;
        // inputSequence gets one slot per image, so the sequence ends once every image has had an
        // answer.
        this.frames = new Image[images.length];
        this.inputSequence = new byte[images.length];

        for(int i = 0; i < this.frames.length; ++i) {
          this.frames[i] = ImageDecoder.decode(images[i]);
        }

        this.inputTimeout = timeout;
        // The bubble sits 30 units above the second-to-last shadow segment of the local actor.
        this.bubbleX = this.playState.shadowSegments[this.playState.segmentCount - 2].x;
        this.bubbleY = this.playState.shadowSegments[this.playState.segmentCount - 2].y - 30;
        // A timeout of -1 means no timed input: paint shows no bubble and one empty input is
        // recorded at once.
        if(timeout == -1) {
          this.recordInput(0);
        }
      }
    }

  }

  public final void setPlayerResult(int playerId, int targetId) {
    Snake snake;
    if((snake = findPlayer(playerId)) != null) {
      // A result for a player no longer in play (status other than 2 or 13) just removes its
      // actor.
      if(snake.owner.status != 2 && snake.owner.status != 13) {
        GameView.actors.removeElement(snake);
      } else {
        if(targetId < 0) {
          GameController.addFloatingText(Texts.failedText, snake.owner.x, snake.owner.y - 60, 1, -1);
        }

        snake.targetId = targetId;
        snake.hanging = true;
        snake.snapToAnchor(0);
        // The local player is offered Again once its result arrives.
        if(snake.owner.id == GameMidlet.player.id) {
          this.rightCommand = this.againCommand;
          GameController.hideWaiting();
        }

      }
    }
  }

  /**
   * Linear scan of GameView.actors for the first actor whose owner id matches, or null if none
   * does; it needs every element to be a Snake with an owner.
   */
  public static Snake findPlayer(int playerId) {
    for(int i = 0; i < GameView.actors.size(); ++i) {
      Snake snake;
      if((snake = (Snake)GameView.actors.elementAt(i)).owner.id == playerId) {
        return snake;
      }
    }

    return null;
  }

  public final void removePlayer(int playerId) {
    Snake snake = findPlayer(playerId);
    // The local player leaving restores the Start and Leave commands, whether or not an actor is
    // found.
    if(playerId == GameMidlet.player.id) {
      this.centerCommand = this.startCommand;
      this.rightCommand = this.leaveCommand;
      GameController.hideWaiting();
    }

    if(snake != null) {
      Item item;
      // A positive targetId that resolves to an Item floats that item's frame above the player
      // before the actor goes.
      if(snake.targetId > 0 && (item = (Item)ResourceTable.getItem((short)snake.targetId)) != null) {
        SpriteFrame frame = ResourceTable.frames[item.frameId];
        // Frame coordinates and size are stored unscaled and multiplied by Units.scale to cut from
        // the image set.
        Image image = Image.createImage(ResourceTable.getImageSet(frame.imageId).image, frame.x * Units.scale, frame.y * Units.scale, frame.width * Units.scale, frame.height * Units.scale, 0);
        GameController.addFloatingImage(1, snake.owner.x, snake.owner.y + snake.owner.height - 50, image, -1);
      }

      GameView.actors.removeElement(snake);
    }

  }

  public final void onConnectResult(boolean success, String message) {
    if(success) {
      this.playState.reset();
      this.centerCommand = this.startCommand;
      this.refresh();
      Camera.scrollTo(GameController.screenWidth / 3);
      GameController.hideWaiting();
    } else {
      // This screen is the dialog listener, so the dialog's action arrives in onAction.
      GameController.showDialog(message, 0, this);
    }

  }

  public final void onAction(int action) {
    switch(action) {
    // Action 0 steps the player off the board; other action values do nothing.
    case 0:
      this.finishRound();
    }

  }
}
