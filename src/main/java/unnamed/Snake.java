/*
 * Simulates and draws a chain of points hanging from a monster. attach places two anchors from the
 * monster's template and starts a flash phase that toggles the owner's frame between 2 and 13;
 * after it, advance stacks every segment on anchor 1. Each update then pulls segments toward their
 * neighbours until none moves (state 1). After that the tip drifts, two rings pulse, and a
 * finished chain with a target sways. update mirrors the segments into shadowSegments by the
 * owner's side, and paint draws only those copies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

public final class Snake
{
    private static int DEFAULT_SPEED = 10;
    /**
     * 1 for side 0 and -1 otherwise; it mirrors x offsets around the owner in the drawn copies.
     */
    private int direction;
    /**
     * 7 plus a random amount, fixed at construction; it sizes both segment arrays.
     */
    public byte segmentCount;
    public Monster owner;
    
    /**
     * Simulated positions; update derives shadowSegments from them on every tick.
     */
    Point[] segments;
    Point[] shadowSegments;
    /**
     * Taken from template sprite slots 3 and 14; advance gathers the chain on anchor 1.
     */
    private Point[] anchors;
    private int moveCount;
    /**
     * Link length: a segment farther than speed + 1 from a neighbour is pulled back to speed.
     * advance resets it to DEFAULT_SPEED.
     */
    int speed;
    /**
     * The tip's vertical step while it is high. It starts negative and grows by one per tick, so
     * the tip climbs and then falls.
     */
    private int gravityOffset;
    /**
     * 0 while links still move and 1 once a pass moves nothing; 1 also hides the last drawn link.
     */
    int state;
    /**
     * -1 when idle. It is counted up from 0 after attach and ends the flash phase once past 16.
     */
    int flashTimer;
    private int blinkPeriod;
    /**
     * Spell id used by paint; a positive value enables the sway and the spell icon.
     */
    int targetId;
    private int waitTicks;
    /**
     * active shortens links, speeds the rings and animates non-hero owners. hanging skips the
     * backward pass and the tip drift. pendingReset blanks paint until update re-attaches.
     * finished marks a straightened hanging chain.
     */
    boolean active;
    boolean hanging;
    boolean pendingReset;
    private boolean finished;
    /**
     * An x of -10 marks a ring not yet placed; tag is the ring's current size.
     */
    private Point[] dots;
    /**
     * startPoint.tag -1 means the drift is not set up and -2 marks straightening; endPoint is the
     * drift target and cursor the current position.
     */
    private Point startPoint;
    private Point endPoint;
    private Point cursor;
    
    public static int[] colors;
    
    private int bounceCount;
    private int bounceDelay;
    /**
     * Cycles 0 to 5; paint's frame / 3 gives two frames of three updates each.
     */
    private int frame;
    
    public Snake() {
        direction = 1;
        moveCount = 0;
        speed = Snake.DEFAULT_SPEED;
        gravityOffset = -8;
        state = 0;
        flashTimer = -1;
        blinkPeriod = 25;
        targetId = -1;
        active = false;
        hanging = false;
        pendingReset = false;
        finished = false;
        bounceCount = 0;
        bounceDelay = 0;
        frame = 0;
        segmentCount = (byte)(7 + MathUtil.random(4));
        dots = new Point[2];
        for (int i = 0; i < 2; ++i) {
            // Tags 0 and 15 keep the two rings out of step.
            dots[i] = new Point(-10, 0, i * 15);
        }
        anchors = new Point[2];
        anchors[0] = new Point();
        anchors[1] = new Point();
        segments = new Point[segmentCount];
        shadowSegments = new Point[segmentCount];
        for (int i = 0; i < segmentCount; ++i) {
            segments[i] = new Point();
            shadowSegments[i] = new Point();
        }
        startPoint = new Point(0, 0, -1);
        endPoint = new Point(0, 0, -1);
        cursor = new Point();
    }
    
    /**
     * Leaves owner, speed, targetId, pendingReset and the sway counters as they are; gravityOffset
     * gets a fresh negative start.
     */
    public final void reset() {
        moveCount = 0;
        state = 0;
        gravityOffset = -(10 + MathUtil.random(4));
        flashTimer = -1;
        active = false;
        hanging = false;
        finished = false;
    }
    
    public final void attach(final Monster owner) {
        this.owner = owner;
        if (owner.side == 0) {
            direction = 1;
        }
        else {
            direction = -1;
        }
        this.reset();
        // Set after reset, which clears it to -1, so that the flash phase starts.
        flashTimer = 0;
        targetId = 0;
    
        // When linkedId is non-negative, the template comes from the linked card, which must be a
        // MonsterTemplate.
        final Card card = Database.findCard(owner.templateId, 70);
        Card templateCard = card;
        if (card.linkedId >= 0) {
            templateCard = Database.findCard(card.linkedId);
        }
        final MonsterTemplate template = (MonsterTemplate)templateCard;
        final SpriteTemplate spriteTemplate = Database.sprites[template.spriteSlots[3]];
        final SpriteTemplate spriteTemplate2 = Database.sprites[template.spriteSlots[14]];
        final int x = owner.x;
        final int y = owner.y + owner.heightOffset;
        // Anchor 0 comes from sprite slot 3 and anchor 1 from slot 14, both scaled by
        // Units.scale; the -5*(scale-1) term is zero at scale 1 and lifts the anchor 5 pixels
        // per extra scale step.
        anchors[0].x = x + template.xOffsets[3] * Units.scale + spriteTemplate.offsetX * Units.scale;
        anchors[0].y = y + template.yOffsets[3] * Units.scale - 5 * (Units.scale - 1);
        anchors[1].x = x + template.xOffsets[14] * Units.scale + spriteTemplate2.offsetX * Units.scale;
        anchors[1].y = y + template.yOffsets[14] * Units.scale - 5 * (Units.scale - 1);
        startPoint.tag = -1;
        // Only the hero's own chain clears the screen's links and switches it to mode 13.
        if (owner.ownerId == GameMidlet.hero.ownerId) {
            GameScreen.clearLinks();
            GameScreen.setMode((byte)13);
        }
    }
    
    /**
     * Ends the flash phase by stacking every segment on anchor 1; the nonzero moveCount lets
     * update unfold the chain from there.
     */
    public final void advance() {
        ++moveCount;
        speed = Snake.DEFAULT_SPEED;
        for (int i = 0; i < segmentCount; ++i) {
            segments[i].x = anchors[1].x;
            segments[i].y = anchors[1].y;
        }
    }
    
    /**
     * Moves only the head; the owner frame becomes 13 for anchor 1 and 2 otherwise.
     */
    public final void snapToAnchor(final int n) {
        segments[0].x = anchors[n].x;
        segments[0].y = anchors[n].y;
        if (n == 1) {
            owner.animFrame = 13;
        }
        else {
            owner.animFrame = 2;
        }
    }
    
    public final void update() {
        if (owner == null) {
            return;
        }
        ++frame;
        if (frame >= 6) {
            frame = 0;
        }
        final Snake snake = this;
        if (moveCount != 0) {
            // Once settled, segments 1 to count - 3 sink 6 per tick, and a default link length
            // drops to 7.
            if (snake.state == 1) {
                int i = 1;
                while (i < snake.segmentCount - 2) {
                    final Point point = snake.segments[i];
                    point.y += 6;
                    ++i;
                }
                final Snake snake2 = snake;
                // bounceCount 1 shifts segments 1 onward 6 to the left, and counts 5 to 7 shift
                // them 6 to the right each. Past 14, bounceDelay counts down before the count
                // restarts.
                if (snake.finished && snake2.targetId > 0) {
                    ++snake2.bounceCount;
                    if (snake2.bounceCount < 2) {
                        for (int j = 1; j < snake2.segmentCount; ++j) {
                            final Point point2 = snake2.segments[j];
                            point2.x -= 6;
                        }
                    }
                    else if (snake2.bounceCount > 4 && snake2.bounceCount < 8) {
                        for (int k = 1; k < snake2.segmentCount; ++k) {
                            final Point point3 = snake2.segments[k];
                            point3.x += 6;
                        }
                    }
                    else if (snake2.bounceCount > 14) {
                        --snake2.bounceDelay;
                        if (snake2.bounceDelay < 0) {
                            snake2.bounceCount = 0;
                            snake2.bounceDelay = MathUtil.random(20);
                        }
                    }
                }
                else {
                    snake2.bounceDelay = MathUtil.random(20);
                }
                if (snake.speed == Snake.DEFAULT_SPEED) {
                    snake.speed = 7;
                }
            }
            // b records whether any segment moved; a tick with no movement sets state 1.
            boolean b = false;
            final int n = snake.segmentCount - 1;
            int n2 = 1;
            // A hanging chain keeps its last segment in the forward pass; otherwise a settled
            // chain leaves that segment to the tip drift.
            if (snake.hanging) {
                n2 = 0;
            }
            // pull each segment towards the previous one
            for (int l = 1; l < snake.segmentCount - snake.state * n2; ++l) {
                final int distance;
                // E.g. distance 15 and speed 10 move the segment 5 toward its predecessor; >> 10
                // divides the product by 1024.
                if ((distance = MathUtil.distance(snake.segments[l].x, snake.segments[l].y, snake.segments[l - 1].x, snake.segments[l - 1].y)) > snake.speed + 1) {
                    b = true;
                    final int n3 = distance - snake.speed;
                    final int angle = MathUtil.angle(snake.segments[l - 1].x - snake.segments[l].x, -(snake.segments[l - 1].y - snake.segments[l].y));
                    final int n4 = n3 * MathUtil.cos(MathUtil.normalize(angle)) >> 10;
                    final int n5 = -(n3 * MathUtil.sin(MathUtil.normalize(angle))) >> 10;
                    final Point point4 = snake.segments[l];
                    point4.x += n4;
                    final Point point5 = snake.segments[l];
                    point5.y += n5;
                }
            }
            // While the tip's y is less than owner.y + heightOffset + 5, the tip moves 10 in x and
            // gravityOffset in y, e.g. -10, -9, -8 on successive ticks.
            if (snake.segments[n].y < snake.owner.y + snake.owner.heightOffset + 5) {
                final Point point6 = snake.segments[n];
                point6.x += 10;
                final Point point7 = snake.segments[n];
                point7.y += snake.gravityOffset;
                ++snake.gravityOffset;
            }
            // Hanging chains skip this pass, so the tip does not drag the middle segments.
            if (!snake.hanging) {
                // pull each segment towards the next one
                for (int n6 = n - 1; n6 > 0; --n6) {
                    final int distance2;
                    if ((distance2 = MathUtil.distance(snake.segments[n6].x, snake.segments[n6].y, snake.segments[n6 + 1].x, snake.segments[n6 + 1].y)) > snake.speed + 1) {
                        b = true;
                        final int angle2 = MathUtil.angle(snake.segments[n6 + 1].x - snake.segments[n6].x, -(snake.segments[n6 + 1].y - snake.segments[n6].y));
                        final int n7 = (distance2 - snake.speed) * MathUtil.cos(MathUtil.normalize(angle2)) >> 10;
                        final int n8 = -((distance2 - snake.speed) * MathUtil.sin(MathUtil.normalize(angle2))) >> 10;
                        final Point point8 = snake.segments[n6];
                        point8.x += n7;
                        final Point point9 = snake.segments[n6];
                        point9.y += n8;
                    }
                }
            }
            if (!b) {
                snake.state = 1;
            }
        }
        final Snake snake2 = this;
        // Every fourth tick toggles the owner frame. The first switch to 13 after flashTimer
        // passes 16 calls advance and ends the phase.
        if (flashTimer != -1) {
            snake2.flashTimer++;
            if (GameController.tick % 4 == 2) {
                if (snake2.owner.animFrame == 2) {
                    snake2.owner.animFrame = 13;
                    if (snake2.flashTimer > 16) {
                        snake2.advance();
                        snake2.flashTimer = -1;
                    }
                }
                else {
                    snake2.owner.animFrame = 2;
                }
            }
        }
        final Snake snake3 = this;
        // Every sixth tick the link length drops by one, down to 4, and non-hero owners swap the
        // head between anchors.
        if (active) {
            if (snake3.speed > 4 && GameController.tick % 6 == 3) {
                --snake3.speed;
            }
            if (!snake3.hanging && GameController.tick % 6 == 3 && snake3.owner != GameMidlet.hero) {
                if (snake3.owner.animFrame == 2) {
                    snake3.snapToAnchor(1);
                }
                else {
                    snake3.snapToAnchor(0);
                }
            }
            // Short hanging links become 2. The chain counts as straight when every neighbouring
            // pair differs by at most 1 in x.
            if (snake3.hanging && snake3.speed <= 4) {
                snake3.speed = 2;
                boolean b2 = true;
                if (!snake3.finished) {
                    for (int n9 = 0; n9 < snake3.segmentCount - 1; ++n9) {
                        final Point point10 = snake3.segments[n9];
                        if (MathUtil.abs(snake3.segments[n9 + 1].x - point10.x) > 1) {
                            b2 = false;
                        }
                    }
                }
                if (b2 && !snake3.finished) {
                    snake3.startPoint.tag = -2;
                    snake3.finished = true;
                }
            }
        }
        // Waits until the owner shows frame 2 or 13, then reruns attach with the same owner.
        if (pendingReset && (owner.animFrame == 2 || owner.animFrame == 13)) {
            snake.attach(snake.owner);
            snake.pendingReset = false;
        }
        // Rings grow by 2 per tick while active and by 1 otherwise, and restart on the drawn
        // second-to-last point at size 0. When inactive with blinkPeriod 25, this gives a 26-tick
        // cycle.
        if (state != 0) {
            for (int n10 = 0; n10 < 2; ++n10) {
                if (dots[n10].tag == 0 || dots[n10].x == -10) {
                    dots[n10].x = shadowSegments[segmentCount - 2].x;
                    dots[n10].y = shadowSegments[segmentCount - 2].y;
                }
                if (active) {
                    dots[n10].tag += 2;
                }
                else {
                    dots[n10].tag++;
                }
                if (dots[n10].tag > blinkPeriod + (active ? 10 : 0)) {
                    dots[n10].tag = 0;
                }
            }
        }
        // The first settled tick makes the tip's position the start, end and cursor. The cursor
        // then steps one unit per axis toward endPoint on odd ticks, and the tip moves with it.
        if (!hanging && state == 1) {
            if (startPoint.tag == -1) {
                startPoint.y = (endPoint.y = (cursor.y = segments[segmentCount - 1].y));
                startPoint.x = (endPoint.x = (cursor.x = segments[segmentCount - 1].x));
                startPoint.tag = 0;
                waitTicks = -1;
            }
            final int n11 = cursor.x - endPoint.x;
            final int n12 = cursor.y - endPoint.y;
            if (waitTicks > 0) {
                --waitTicks;
            }
            if ((waitTicks <= 0 || active) && GameController.tick % 2 == 1) {
                if (MathUtil.abs(n11) > 0) {
                    if (n11 > 0) {
                        final Point point11 = cursor;
                        --point11.x;
                    }
                    else {
                        final Point point12 = cursor;
                        ++point12.x;
                    }
                    segments[segmentCount - 1].x = cursor.x;
                }
                if (MathUtil.abs(n12) > 0) {
                    if (n12 > 0) {
                        final Point point13 = cursor;
                        --point13.y;
                    }
                    else {
                        final Point point14 = cursor;
                        ++point14.y;
                    }
                    segments[segmentCount - 1].y = cursor.y;
                }
            }
            // The gaps were measured before this tick's step, so arrival is seen one tick late. A
            // new endPoint near startPoint then waits 50 plus a random number of ticks, a wait
            // that is ignored while active.
            if (MathUtil.abs(n11) <= 0 && MathUtil.abs(n12) <= 0) {
                waitTicks = 50 + MathUtil.random(100);
                endPoint.x = startPoint.x + 10 - MathUtil.random(20);
                endPoint.y = startPoint.y + MathUtil.random(6);
            }
        }
        if (owner.side == 0) {
            direction = 1;
        }
        else {
            direction = -1;
        }
        // E.g. owner.x 50, scale 2, segment x 60 and direction -1 give 100 - 10 = 90.
        for (int n13 = 0; n13 < segmentCount; ++n13) {
            final int n14 = segments[n13].x - owner.x;
            // The sprite's point keeps its place unless it would move by more than 1.
            if (n13 != segmentCount - 2 || MathUtil.abs(shadowSegments[n13].x - (owner.x * Units.scale + direction * n14)) > 1) {
                shadowSegments[n13].x = owner.x * Units.scale + direction * n14;
            }
            shadowSegments[n13].y = segments[n13].y;
        }
    }
    
    public final void paint(final Graphics graphics) {
        final Snake snake = this;
        if (snake.pendingReset || snake.flashTimer != -1) {
            return;
        }
        // This translate by owner.y must be undone at the end, as it is below.
        if (Units.scale > 1) {
            graphics.translate(0, snake.owner.y);
        }
        // Each ring is a box tag wide and tag / 2 high, with arcs as large as the box, so it looks
        // oval.
        if (snake.state != 0 && !snake.hanging && snake.dots[0].x > 0 && snake.dots[0].x > GameView.current().viewLeft && snake.dots[0].x < GameView.current().viewLeft + GameController.viewWidth) {
            graphics.setColor(Snake.colors[Layout.colorIndex]);
            int i = 0;
            while (i < 2) {
                graphics.drawRoundRect(snake.dots[i].x - snake.dots[i].tag / 2, snake.dots[i].y - snake.dots[i].tag / 4, snake.dots[i].tag, snake.dots[i].tag / 2, snake.dots[i].tag, snake.dots[i].tag);
                ++i;
            }
        }
        graphics.setColor(8685448);
        // The chain is drawn when either end lies in view; links ending 20 or more below owner
        // level are skipped.
        if ((snake.shadowSegments[0].x > GameView.current().viewLeft && snake.shadowSegments[0].x < GameView.current().viewLeft + GameController.viewWidth) || (snake.shadowSegments[snake.segmentCount - 1].x > GameView.current().viewLeft && snake.shadowSegments[snake.segmentCount - 1].x < GameView.current().viewLeft + GameController.viewWidth)) {
            for (int j = 0; j < snake.segmentCount - 1 - snake.state; ++j) {
                if (snake.shadowSegments[j + 1].y < snake.owner.y + snake.owner.heightOffset + 20) {
                    graphics.drawLine(snake.shadowSegments[j].x, snake.shadowSegments[j].y, snake.shadowSegments[j + 1].x, snake.shadowSegments[j + 1].y);
                }
            }
            // Before settling, the tip gets a 2-by-2 mark when its y is less than owner level +
            // 10.
            if (snake.state == 0 && snake.shadowSegments[snake.segmentCount - 1].y < snake.owner.y + snake.owner.heightOffset + 10) {
                Draw.fillRect(snake.shadowSegments[snake.segmentCount - 1].x, snake.shadowSegments[snake.segmentCount - 1].y, 2, 2, 0, graphics);
            }
            graphics.drawImage(SequenceGameScreen.getInstance().sprite, snake.shadowSegments[snake.segmentCount - 2].x, snake.shadowSegments[snake.segmentCount - 2].y, 3);
            if (snake.hanging && snake.targetId > 0) {
                SequenceGameScreen.getInstance().gridLayer.drawFrame(snake.frame / 3, snake.shadowSegments[snake.segmentCount - 2].x + 2, snake.shadowSegments[snake.segmentCount - 2].y + 4, 0, 24, graphics);
                // The spell icon shows on four ticks in ten, 55 scaled pixels above the owner.
                if (GameController.tick % 10 > 5) {
                    final Spell spell;
                    if ((spell = Database.findSpell((short)snake.targetId)) != null) {
                        spell.draw(graphics, snake.owner.x * Units.scale, snake.owner.y - 55 * Units.scale, 3);
                    }
                }
            }
        }
        if (Units.scale > 1) {
            graphics.translate(0, -snake.owner.y);
        }
    }
    
    static {
        Snake.colors = new int[] { 12577266, 10341591 };
    }
}
