package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * A settings panel of slotCount rows, each holding 0 or 1. Slot 2 instead steps volume
 * through 0 to 100 by 10, which also sets music volume to the value divided by 10. Stored as
 * record avatarShowName: one value byte, then one byte per slot.
 */
public final class SettingsScreen extends BaseScreen {
    public static SettingsScreen instance;
    /**
     * Paint counter that wraps at 4. Nothing else in this class reads it.
     */
    private int selectedIndex = 0;
    /**
     * Slot with input focus. Arrow keys and taps move it, and changeSlotValue acts on it.
     */
    private int currentSlot = 0;
    private int slotCount = 5;
    /**
     * One value per slot, where only 0 or 1 are kept when loaded. Slot 2's entry is not changed by
     * input, because volume holds that row's value.
     */
    public int[] slots;
    /**
     * Volume setting from 0 to 100, written as the first byte of the record.
     */
    private int volume = 0;
    /**
     * Vertical pixel offset for the slide-in. It starts at the screen height and tick halves it
     * toward 0.
     */
    private int scrollOffset;
    private int itemHeight;
    private BaseScreen parentScreen;
    public static boolean dirty = false;
    public static boolean hasHat = false;
    /**
     * Which slots appear as rows. Hidden slots are skipped by layout, drawing, key moves and tap
     * mapping.
     */
    private boolean[] slotUnlocked;

    public SettingsScreen() {
        this.slotUnlocked = new boolean[this.slotCount];
    }

    public static SettingsScreen getInstance() {
        if(instance == null) {
            instance = new SettingsScreen();
        }

        return instance;
    }

    /**
     * layout runs before super.show, so GameController.currentScreen still refers to the caller,
     * which becomes parentScreen and also unlocks the default rows.
     */
    public final void show() {
        this.layout();
        this.parentScreen = GameController.currentScreen;
        super.show();
        this.loadSettings();
    }

    /**
     * Saves, then returns to the screen that was current when this panel opened.
     */
    public final void onMenuAction(int command, int value) {
        switch(command) {
        case 0:
            // Saves the volume and slot values, applies them, and then returns to the parent.
            this.saveSettings(this.volume);
            this.parentScreen.show();
        default:
        }
    }

    /**
     * Box height is the header, plus two paddings, plus one row per unlocked slot. Rows unlocked
     * below are counted only on the next call; show runs layout twice, the second time through
     * loadSettings.
     */
    public final void layout() {
        this.centerCommand = new MenuItem(Texts.saveLabel, 0);
        this.itemHeight = BaseScreen.lineHeight;
        this.scrollOffset = GameController.screenHeight;
        int boxHeight = Highlighter.headerHeight + (Units.padding << 1);
        if(this.slotUnlocked != null) {
            for(int i = 0; i < this.slotUnlocked.length; ++i) {
                if(this.slotUnlocked[i]) {
                    boxHeight += this.itemHeight;
                }
            }

            // Box width is at most 176 px, or the screen width if that is smaller, and is then
            // multiplied by the UI scale.
            int boxWidth = 176;
            if(GameController.screenWidth < boxWidth) {
                boxWidth = GameController.screenWidth;
            }

            Highlighter.getInstance().setup(Texts.settingsTitle, boxWidth * Units.scale, boxHeight, 1);
            // Only when this screen is not current: rows 0 to 2 are made visible, row 3 only when
            // the extra option is on, and all slot values are reset to 0. Slot 4 is never made
            // visible here.
            if(GameController.currentScreen != this) {
                for(int i = 0; i < 3; ++i) {
                    this.slotUnlocked[i] = true;
                }

                if(GameController.extraOptionEnabled) {
                    this.slotUnlocked[3] = true;
                }

                this.slots = new int[this.slotCount];
            }

        }
    }

    /**
     * Needs slots already allocated by layout or loadSettings. Writes the value byte, then slotCount
     * slot bytes. Then applies the settings and sets volume to value / 10, so 70 gives 7.
     */
    public final void saveSettings(int volume) {
        this.volume = volume;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bytes);

        try {
            output.writeByte(volume);

            for(int i = 0; i < this.slotCount; ++i) {
                output.writeByte(this.slots[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            ImageDecoder.saveRecord("avatarShowName", bytes.toByteArray());
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.applySettings();
        MusicPlayer.instance.setVolume(volume / 10);
    }

    public final void loadSettings() {
        this.layout();
        DataInputStream input = ResourceTable.openRecord("avatarShowName");
        // The dirty flag is cleared on every load, even when no record exists.
        dirty = false;
        // With no record, the values from layout stay in place and nothing is applied.
        if(input != null) {
            try {
                this.volume = input.readByte();
                this.slots = new int[this.slotCount];

                for(int i = 0; i < this.slotCount; ++i) {
                    this.slots[i] = input.readByte();
                    // Anything above 1 is read as 0.
                    if(this.slots[i] > 1) {
                        this.slots[i] = 0;
                    }
                }

                input.close();
            } catch (Exception e) {
                // A record that cannot be read is deleted. Values read before the failure are
                // still applied below.
                ResourceTable.deleteRecord("avatarShowName");
            }

            this.applySettings();
            MusicPlayer.instance.setVolume(this.volume / 10);
        }
    }

    private void applySettings() {
        if(GameController.extraOptionEnabled) {
            // Slot 3 drives hasHat only when the extra option is on. Otherwise hasHat keeps its
            // old value.
            hasHat = this.slots[3] == 1;
        }

        GameController.applySettings();
    }

    public final void update() {
        super.update();
        // Key 2 moves focus back and key 8 moves it forward, with hidden slots skipped. Key 4
        // lowers the focused value and key 6 raises it.
        if(GameController.isKeyPressed(2)) {
            this.moveSlot(-1);
        } else if(GameController.isKeyPressed(8)) {
            this.moveSlot(1);
        } else if(GameController.isKeyPressed(4)) {
            this.changeSlotValue(-1);
        } else if(GameController.isKeyPressed(6)) {
            this.changeSlotValue(1);
        }

        if(GameController.pointerPressed && GameController.isPointerIn(Highlighter.getInstance().x, Highlighter.getInstance().y, Highlighter.getInstance().width, Highlighter.getInstance().height)) {
            GameController.pointerPressed = false;
            if(!GameController.isPointerIn(Highlighter.getInstance().x, Highlighter.getInstance().y, Highlighter.getInstance().width, Highlighter.getInstance().height)) {
                return;
            }

            // A tap above the first row (the title) selects nothing.
            if(GameController.pointerY < Highlighter.getInstance().y + Highlighter.headerHeight + Units.padding) {
                return;
            }

            // Map the tapped row to a slot index, skipping hidden slots.
            int slot;
            // For each index from the tapped row down to 0 that is hidden, the slot moves one
            // further. For example, if a tap lands in row 2 and slot 1 is hidden, slot 3 is
            // chosen.
            for(int row = slot = (GameController.pointerY - (Highlighter.getInstance().y + Highlighter.headerHeight + Units.padding)) / this.itemHeight; row >= 0; --row) {
                if(!this.slotUnlocked[row]) {
                    ++slot;
                }
            }

            // Tapping the row that already has focus changes its value. On the volume row this
            // steps by -10 or +10, depending on slot 2's stored 0 or 1.
            if(slot == this.currentSlot) {
                if(this.slots[this.currentSlot] == 1) {
                    this.changeSlotValue(-1);
                } else {
                    this.changeSlotValue(1);
                }
            }

            if(slot >= this.slotCount) {
                slot = this.slotCount - 1;
            }

            this.currentSlot = slot;
        }

    }

    /**
     * Wraps at both ends. After the first move the step is reduced to 1 or -1, so hidden slots are
     * skipped one at a time.
     */
    private void moveSlot(int step) {
        while(true) {
            this.currentSlot += step;
            if(this.currentSlot < 0) {
                this.currentSlot = this.slotCount - 1;
            }

            if(this.currentSlot >= this.slotCount) {
                this.currentSlot = 0;
            }

            if(this.slotUnlocked[this.currentSlot]) {
                return;
            }

            step /= MathUtil.abs(step);
        }
    }

    private void changeSlotValue(int delta) {
        // Slot 2 changes volume by 10 and wraps: 0 minus 10 becomes 100, and 100 plus 10 becomes
        // 0. Other slots switch between 0 and 1.
        if(this.currentSlot == 2) {
            this.volume += delta * 10;
            if(this.volume < 0) {
                this.volume = 100;
            }

            if(this.volume > 100) {
                this.volume = 0;
            }
        } else if(this.slots[this.currentSlot] == 0) {
            this.slots[this.currentSlot] = 1;
        } else {
            this.slots[this.currentSlot] = 0;
        }

    }

    public final void tick() {
        // The parent keeps its own tick logic running underneath.
        this.parentScreen.tick();
        if(this.scrollOffset != 0) {
            // Moves half the remaining distance each tick, for example 320, 160, 80 and so on down
            // to 1. From 1, the arithmetic shift of -1 gives -1, so the next value is exactly 0.
            this.scrollOffset += -this.scrollOffset >> 1;
            if(this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        }

    }

    public final void paintScreen(Graphics g) {
        this.parentScreen.paintBody(g);
        this.paintBody(g);
        super.paintScreen(g);
    }

    public final void paintBody(Graphics g) {
        // Undoes any translation left by the parent, then moves down by the slide offset.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0, this.scrollOffset);
        Highlighter.getInstance().paint(g);
        // Row origin is 65 px left of centre, just below the header and padding.
        g.translate(GameController.centerX - 65, Highlighter.getInstance().y + Highlighter.headerHeight + Units.padding);
        if(this.selectedIndex >= 4) {
            this.selectedIndex = 0;
        }

        int textOffset = -Units.lineHeight / 2 + this.itemHeight / 2;
        int rowY = 0;

        for(int i = 0; i < this.slotCount; ++i) {
            if(this.slotUnlocked[i]) {
                // Column 2 of settingOptions is the row label, and columns 0 and 1 are the texts
                // for the two values.
                GameController.font.drawString(g, Texts.settingOptions[i][2], -50 * (Units.scale - 1), rowY + textOffset, 0);
                GameController.font.drawString(g, Texts.settingOptions[i][this.slots[i]], 52 + 50 * Units.scale, rowY + textOffset - 1, 2);
                int buttonState = 0;
                int buttonSpan;
                // The two button halves are spread around the value text by its width, plus 10,
                // plus 15 px per zoom step, plus one button width, and are kept at least 25 px
                // times the scale apart.
                if((buttonSpan = GameController.font.stringWidth(Texts.settingOptions[i][this.slots[i]]) + 10 + 15 * (GameController.zoomLevel + 1) + Highlighter.button.width) < 25 * Units.scale) {
                    buttonSpan = 25 * Units.scale;
                }

                if(i == this.currentSlot) {
                    buttonState = 1;
                }

                int buttonY = rowY + textOffset + Units.lineHeight / 2 - Highlighter.button.height / 2;
                Highlighter.button.draw(buttonState, 52 + 50 * Units.scale - buttonSpan / 2, buttonY, 0, g);
                Highlighter.button.draw(buttonState, 52 + 50 * Units.scale + buttonSpan / 2 - Highlighter.button.width, buttonY, 2, g);
                rowY += this.itemHeight;
            }
        }

        // The volume number is drawn at the third row's height. This relies on rows 0 to 2 being
        // visible, which layout ensures.
        GameController.font.drawString(g, (new StringBuffer(String.valueOf(this.volume))).toString(), 52 + 50 * Units.scale, 2 * this.itemHeight + textOffset, 2);
        ++this.selectedIndex;
    }
}
