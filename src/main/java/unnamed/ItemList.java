/*
 * Shows a list of MenuItem entries that the user can select, either as a vertical list of rows
 * (showItems, showWithIcons) or as a horizontal strip of square cells (showPopup). One of those
 * show methods must run first, because only they set items, the layout and the scroll limits.
 * After that, update reads keys and the pointer each frame, animate eases the scroll and the
 * slide-in, and paintItems draws the current state. Choosing an entry closes the list and runs
 * that entry's handler, its action, or GameController.commandHandler. Dismissing the list runs the
 * static listener if one is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameController;

public final class ItemList extends Units {

	private Vector items;

	private int selected;

	public int posX, posY, width, height;

	/**
	 * Top edge of the drawn rows and of the touch area. animate slides it toward posY, so the list
	 * rises into place.
	 */
	private int baseY;

	private int itemHeight;

	public static TileMap dragIcons;

	public boolean active;

	public boolean popupMode = false;

	/**
	 * Scroll offset in pixels along the list's axis (x in popup mode, y otherwise) that scrollPos
	 * eases toward.
	 */
	private int scrollTarget;

	private int scrollPos;

	/**
	 * Only the low 4 bits survive each frame. They carry the fractional part of the easing step.
	 */
	private int scrollVelocity;

	private int scrollDelta;

	/**
	 * Largest scroll offset that shows the last entry. It is never negative.
	 */
	private int maxScroll;

	/**
	 * Vertical paint offset. It starts at screen height and halves toward 0 in animate, but only
	 * popup painting applies it.
	 */
	private int yOffset;

	private int itemCount = 0;

	public static Listener listener;

	private static short[] iconIds;

	/**
	 * Fling speed at ten times pixels per frame, set on a fast release and decayed in animate.
	 */
	private int flingVelocity;

	/**
	 * Visible extent along the scroll axis: width in popup mode, height otherwise. It sets the
	 * centring and the overscroll limit.
	 */
	private int contentSize;

	private int scrollStart = 0;

	/**
	 * Pointer y sampled every third frame of a drag, so a release can measure recent travel for a
	 * fling.
	 */
	private int touchAnchor;

	private boolean dragging = false;

	/**
	 * Drag start time in hundredths of a second.
	 */
	private long dragStartTime;

	private long tickCount;

	/** Tick count at which touchAnchor was last recorded */
	private long lastTickMark;

	public ItemList() {
		setupCommands();
	}

	/**
	 * Command 0 is the select soft key and command 1 is back, which closes the list and notifies
	 * the listener.
	 */
	public final void handleCommand(int id, int param) {
		switch (id) {
		case 0:
			selectCurrent();
			break;
		case 1:
			popupMode = false;
			active = false;
			if (listener != null)
				listener.perform();
			break;
		}
	}

	/**
	 * The select soft key is created only when menuMode is 0.
	 */
	public final void setupCommands() {
		if (GameController.menuMode == 0)
			leftCommand = new MenuItem(Texts.selectLabel, 0);
		rightCommand = new MenuItem(Texts.backLabel, 1);
	}

	public final void showPopup(Vector entries, int centerX,
			int itemWidth, int maxItemH) {
		if (entries.size() == 0)
			return;
		if (GameController.menuMode > 0)
			hideCursor = true;
		itemCount = entries.size();
		yOffset = GameController.screenHeight;
		popupMode = true;
		active = true;
		// Cells are laid side by side inside padding on both sides and a 4-pixel border. For
		// example, 3 cells of 30 with padding 4 give 90 + 8 + 4 = 102, capped at screen width.
		width = itemCount * itemWidth + (padding << 1) + 4;
		if (width > GameController.screenWidth)
			width = GameController.screenWidth;
		posX = centerX - width / 2;
		height = maxItemH + (padding << 1) + 4;
		if (posX < 0)
			posX = 0;
		posY = GameController.fullHeight - GameController.bottomBarHeight - height
				- (padding << 1);
		baseY = posY;
		itemHeight = maxItemH;
		items = entries;
		clampSelected();
		// Scroll math uses maxItemH as the cell width, so the strip scrolls by the content length
		// minus the inner width.
		maxScroll = itemCount * itemHeight - (width - (padding << 1) - 4);
		if (maxScroll < 0)
			maxScroll = 0;
		contentSize = width;
		// Both are cleared on every show, so a caller must set listener after showing.
		listener = null;
		iconIds = null;
	}

	/**
	 * Any out-of-range index, including one past the end, falls back to the first entry.
	 */
	private void clampSelected() {
		if (selected < 0)
			selected = 0;
		if (selected >= itemCount)
			selected = 0;
	}

	public final void showWithIcons(Vector entries, short[] icons) {
		showItems(entries, 0);
		iconIds = icons;
		// Widens the list by one row height to make room for the icon column.
		if (icons != null)
			width += itemHeight;
	}

	public final void showItems(Vector entries, int position) {
		if (entries.size() == 0)
			return;
		if (GameController.menuMode > 0)
			hideCursor = true;
		itemHeight = Layout.rowHeight;
		iconIds = null;
		yOffset = GameController.screenHeight;
		items = entries;
		itemCount = items.size();
		height = 0;
		width = 0;
		for (int i = 0; i < itemCount; i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			// Each row is as wide as the longest label plus 20. The width is then kept between a
			// third of the screen and the screen width minus 4.
			int w = GameController.font.stringWidth(item.label) + 20;
			if (w > width)
				width = w;
			height += itemHeight;
		}
		if (width < GameController.screenWidth / 3)
			width = GameController.screenWidth / 3;
		if (width > GameController.screenWidth - 4)
			width = GameController.screenWidth - 4;
		height += 4;
		// Position 0 anchors the list left, 1 anchors it right, and any other value centres it.
		if (position == 0)
			posX = (GameController.menuMode != 0 ? 2 : 1) * 2;
		else if (position == 1)
			posX = GameController.screenWidth - width - 2;
		else
			posX = (GameController.screenWidth >> 1) - (width >> 1);
		// At most five rows are visible. For example, 8 rows of 20 give height 104 and maxScroll
		// (8-5)*20 = 60.
		if (itemCount > 5)
			height = Layout.rowHeight * 5 + 4;
		posY = GameController.screenHeight - height - padding
				- GameController.bottomBarHeight;
		if (Settings.touchMode)
			posY = GameController.fullHeight - GameController.bottomBarHeight
					- height - 5;
		if (GameController.screenHeight < 200)
			posY += 10;
		// Starts one row above the screen bottom, so animate slides the list up to posY.
		baseY = GameController.screenHeight - itemHeight;
		if (GameController.menuMode > 0) {
			posY = GameController.fullHeight - height - padding - 3;
			if (GameController.menuMode == 1)
				posY -= 7;
			leftCommand = null;
		}
		active = true;
		popupMode = false;
		selected = 0;
		maxScroll = (itemCount - 5) * itemHeight;
		if (maxScroll < 0)
			maxScroll = 0;
		scrollTarget = 0;
		scrollPos = 0;
		if (GameController.needsLayout)
			GameController.refreshLayout();
		listener = null;
		contentSize = height;
	}

	/**
	 * Closes the list before running the entry. A handler takes priority over an action, and the
	 * dispatcher is the fallback.
	 */
	private void selectCurrent() {
		popupMode = false;
		active = false;
		MenuItem item = (MenuItem) items.elementAt(selected);
		if (item.handler != null)
			item.handler.onCommand(item.actionId);
		else if (item.action != null)
			item.action.perform();
		else
			GameController.commandHandler.dispatch(item.actionId, item.extra);
	}

	public final void update() {
		int ctr = 0;
		super.updateBase();
		tickCount++;
		// Keys 2 and 4 move up and keys 8 and 6 move down, both wrapping around. ctr marks a key
		// move so the scroll recentres below.
		if (GameController.isKeyPressed(2) || GameController.isKeyPressed(4)) {
			ctr = 1;
			selected--;
			if (selected < 0)
				selected = itemCount - 1;
			hideCursor = false;
		} else if (GameController.isKeyPressed(8) || GameController.isKeyPressed(6)) {
			ctr = 1;
			selected++;
			if (selected > itemCount - 1)
				selected = 0;
			hideCursor = false;
		}
		if (GameController.pointerPressed) {
			// The hit box matches the frame drawn in list mode. A press inside is consumed so
			// nothing else sees it.
			int hitX = posX - 2;
			int hitY = baseY - 7;
			int hitW = width + 4;
			int hitH = height + 15;
			if (GameController.isPointerIn(hitX, hitY, hitW, hitH)) {
				GameController.pointerPressed = false;
				scrollStart = scrollPos;
				dragStartTime = System.currentTimeMillis() / 10L;
				dragging = true;
			}
		}
		if (dragging) {
			// Drag distance along the scroll axis, which is horizontal for the strip.
			int pY = GameController.pointerDeltaY();
			if (popupMode)
				pY = GameController.pointerDeltaX();
			long diff = System.currentTimeMillis() / 10L - dragStartTime;
			if (GameController.dragActive) {
				if (GameController.frameCount % 3 == 0) {
					touchAnchor = GameController.pointerY;
					lastTickMark = tickCount;
				}
				flingVelocity = 0;
				// A small movement counts as pointing, so the entry under the pointer is selected.
				// For example, scrollTarget 40, pointer 30 below baseY and row height 20 give 70 /
				// 20 = entry 3.
				if (Math.abs(pY) < 20 * scale) {
					int bY = baseY;
					int sel = (scrollTarget + GameController.pointerY - bY)
							/ itemHeight;
					if (popupMode) {
						int bX = posX;
						sel = (scrollTarget + GameController.pointerX - bX)
								/ itemHeight;
					}
					selected = sel;
					clampSelected();
				}
				if (MathUtil.abs(pY) >= 20 * scale)
					hideCursor = true;
				else if (diff > 10 && diff < 20)
					hideCursor = false;
				// Past either end only a third of the drag applies, which makes the list resist
				// overscroll.
				scrollTarget = scrollStart + pY;
				if (scrollTarget < 0 || scrollTarget > maxScroll)
					scrollTarget = scrollStart + pY / 3;
				scrollPos = scrollTarget;
			}
			if (GameController.pointerReleased) {
				int hitX = posX - 2;
				int hitY = baseY - 7;
				int hitW = width + 4;
				int hitH = height + 15;
				if (GameController.isPointerIn(hitX, hitY, hitW, hitH)) {
					// spd is the ticks since the last anchor sample. A release that moved more
					// than 40 pixels within 10 ticks, away from the ends, starts a fling. For
					// example, 60 pixels over 3 ticks gives 60 / 3 * 10 = 200.
					int spd = (int) (tickCount - lastTickMark);
					int dY = touchAnchor - GameController.pointerY;
					if (MathUtil.abs(dY) > 40 && spd < 10
							&& scrollTarget > 0 && scrollTarget < maxScroll)
						flingVelocity = dY / spd * 10;
					lastTickMark = -1;
					if (Math.abs(pY) < 20 * scale) {
						// A tap of up to 100 ms always shows the cursor, so it selects the tapped
						// entry.
						if (diff <= 10)
							hideCursor = false;
						if (!hideCursor) {
							int bY = baseY;
							int sel = (scrollTarget + GameController.pointerY - bY)
									/ itemHeight;
							if (popupMode) {
								int bX = posX;
								sel = (scrollTarget + GameController.pointerX - bX)
										/ itemHeight;
							}
							selected = sel;
							clampSelected();
							selectCurrent();
						}
					}
					dragging = false;
					GameController.pointerReleased = false;
				}
			}
		}
		// A release the drag branch did not consume, such as one outside the list, closes the list
		// and notifies the listener.
		if (GameController.pointerReleased) {
			if (!dragging) {
				popupMode = false;
				active = false;
				if (listener != null)
					listener.perform();
			}
			dragging = false;
			GameController.pointerReleased = false;
		}
		if (ctr != 0) {
			// This centres the selected row in the view (the strip's width or the list's height).
			// For example, row 3 at height 20 in a view of 100 gives 60 - 50 + 10 = 20, which is
			// then kept within 0..maxScroll.
			scrollTarget = selected * itemHeight - contentSize / 2 + itemHeight / 2;
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
			else if (scrollTarget < 0)
				scrollTarget = 0;
		}
	}

	public final void paintItems(Graphics g) {
		// Popup painting uses this offset for its slide-in. List mode resets the translation below
		// and relies on baseY instead.
		g.translate(0, yOffset);
		if (popupMode) {
			GameController.setupGraphics(g);
			GameController.font.drawFrame(g, posX, posY, width, height);
			g.translate(posX + padding + 2, posY + padding + 2);
			// Clips to one row of cells and shifts by the scroll, so only cells from startIdx to
			// endIdx (two extra as margin) are drawn.
			g.setClip(0, 0, width - (padding << 1) - 4, itemHeight);
			g.translate(-scrollPos, 0);
			int startIdx = scrollPos / itemHeight;
			if (startIdx < 0)
				startIdx = 0;
			int endIdx = startIdx + width / itemHeight + 2;
			if (endIdx > itemCount)
				endIdx = itemCount;
			if (!hideCursor)
				Highlighter.draw(g, selected * itemHeight, 0,
						itemHeight, itemHeight);
			for (int i = startIdx; i < endIdx; i++)
				((MenuItem) items.elementAt(i)).paint(g,
						i * itemHeight + itemHeight / 2, itemHeight / 2);
			// The selected label is drawn above the strip under a widened clip.
			if (selected >= 0 && selected < items.size()) {
				MenuItem selItem = (MenuItem) items.elementAt(selected);
				g.setClip(scrollPos - 50, -100,
						scrollPos + GameController.screenWidth + 100, height + 200);
				int labelX = selected * itemHeight + itemHeight / 2;
				// When the strip is wider than the screen, the label is kept inside the visible
				// span, 15 pixels short of the right edge.
				if (itemCount * itemHeight + (padding << 1) + 10 > GameController.screenWidth) {
					int halfW = GameController.font.stringWidth(selItem.label) / 2;
					if (labelX - halfW < scrollPos)
						labelX = scrollPos + halfW;
					else if (labelX + halfW > GameController.screenWidth + scrollPos - 15)
						labelX = GameController.screenWidth + scrollPos - halfW - 15;
				}
				GameController.font.drawString(g,
						selItem.label, labelX,
						-topOffset - padding - 6 - (scale == 2 ? 15 : 0), 2);
			}
			GameController.setupGraphics(g);
		} else if (itemCount != 0) {
			// Cancels all earlier translation so list mode draws in absolute coordinates.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			GameController.setupGraphics(g);
			if (Settings.touchMode)
				GameController.font.drawFrameInset(g, posX - 2,
						baseY - 7, width + 4, height + 15);
			else
				GameController.font.drawFrame(g, posX - 2, baseY - 7,
						width + 4, height + 15);
			g.setClip(posX, baseY, width, height);
			g.translate(posX + 3, baseY + 1);
			g.translate(0, -scrollPos);
			// Centres text vertically in each row.
			int yOff = (itemHeight - lineHeight) / 2;
			for (int i = 0; i < itemCount; i++) {
				g.setColor(0);
				if (!hideCursor && i == selected) {
					if (Settings.touchMode) {
						g.setColor(35217);
						g.fillRect(0, i * itemHeight, width - 6,
								itemHeight);
						g.setColor(0xffffff);
					} else
						GameController.font.fillRow(g, i * itemHeight,
								width - 6, itemHeight);
				}
				short iconW = 0;
				// An icon is drawn only for an index inside the array that is not -1 and has a
				// resource. The label then shifts right by the icon width.
				if (iconIds != null && i < iconIds.length
						&& iconIds[i] != -1
						&& ResourceTable.lookup(iconIds[i]) != null) {
					iconW = ResourceTable.lookup(iconIds[i]).iconWidth;
					ResourceTable.draw(g, iconIds[i], 3,
							i * itemHeight + yOff + 1, 0);
				}
				if (Settings.touchMode)
					GameController.font.drawString(g, ((MenuItem) items
							.elementAt(i)).label, iconW + 5, i * itemHeight
							+ yOff, 0);
				else
					GameController.font.drawText(g, ((MenuItem) items
							.elementAt(i)).label, iconW + 5, i * itemHeight
							+ yOff, 0);
			}
		}
		super.paintBase(g);
	}

	public final void animate() {
		// Halves the remaining slide each frame, and the next line snaps -1 to 0.
		if (yOffset != 0)
			yOffset += -yOffset >> 1;
		if (yOffset == -1)
			yOffset = 0;
		if (flingVelocity != 0) {
			// While overscrolled, the fling loses a quarter of its speed each frame.
			if (scrollPos < 0 || scrollPos > maxScroll) {
				flingVelocity -= flingVelocity / 4;
				scrollPos += flingVelocity / 20;
				if (flingVelocity / 10 <= 1)
					flingVelocity = 0;
			}
			if (scrollPos < 0) {
				// Overscroll stops at half the view past either end. The fling then ends and the
				// target snaps back to the edge.
				if (scrollPos < -contentSize / 2) {
					scrollPos = -contentSize / 2;
					scrollTarget = 0;
					flingVelocity = 0;
				}
			} else if (scrollPos > maxScroll) {
				if (scrollPos > maxScroll + contentSize / 2) {
					scrollPos = maxScroll + contentSize / 2;
					scrollTarget = maxScroll;
					flingVelocity = 0;
				}
			} else
				scrollPos += flingVelocity / 10;
			scrollTarget = scrollPos;
			flingVelocity -= flingVelocity / 10;
			if (flingVelocity / 10 == 0)
				flingVelocity = 0;
		} else if (scrollPos < 0)
			scrollTarget = 0;
		else if (scrollPos > maxScroll)
			scrollTarget = maxScroll;
		// Adds four times the gap to the accumulator and moves by a sixteenth of it, which is
		// about a quarter of the gap per frame. For example, a gap of 40 gives 160, a step of 10
		// and remainder 0.
		if (scrollPos != scrollTarget) {
			scrollDelta = scrollTarget - scrollPos << 2;
			scrollVelocity += scrollDelta;
			scrollPos += scrollVelocity >> 4;
			scrollVelocity &= 0xF;
		}
		// baseY moves a quarter of the way to posY each frame, by at least 1 pixel.
		if (baseY > posY) {
			int dy = baseY - posY >> 2;
			if (dy <= 0)
				dy = 1;
			baseY -= dy;
		} else
			baseY = posY;
	}
}
