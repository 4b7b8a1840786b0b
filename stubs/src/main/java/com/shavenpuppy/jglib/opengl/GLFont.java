package com.shavenpuppy.jglib.opengl;

import com.shavenpuppy.jglib.Resource;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the engine's bitmap font, which is not to be had: an AWT font (face and size from
 * the data) rasterised into an alpha texture the first time it is drawn. Text is drawn in the
 * current GL colour, with its baseline-free bottom edge at y.
 */
public class GLFont extends Resource {

	private static final long serialVersionUID = 1L;

	private static final int FIRST = 32, LAST = 126, COLUMNS = 16;

	private String face = Font.MONOSPACED;
	private int size = 16;
	private boolean bold;

	private transient int texture, cellWidth, cellHeight, textureWidth, textureHeight;
	private transient int[] advance;

	public GLFont(String name) {
		super(name);
	}

	private FontMetrics metrics() {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		g.setFont(new Font(face, bold ? Font.BOLD : Font.PLAIN, size));
		return g.getFontMetrics();
	}

	public int getHeight() {
		if (advance == null) {
			measure();
		}
		return cellHeight;
	}

	public int getWidth(String text) {
		if (advance == null) {
			measure();
		}
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			w += c >= FIRST && c <= LAST ? advance[c - FIRST] : advance[0];
		}
		return w;
	}

	private void measure() {
		FontMetrics fm = metrics();
		cellHeight = fm.getHeight();
		cellWidth = fm.getMaxAdvance() > 0 ? fm.getMaxAdvance() : size;
		advance = new int[LAST - FIRST + 1];
		for (int c = FIRST; c <= LAST; c++) {
			advance[c - FIRST] = fm.charWidth(c);
		}
	}

	private void upload() {
		FontMetrics fm = metrics();
		measure();
		int rows = (LAST - FIRST) / COLUMNS + 1;
		textureWidth = Integer.highestOneBit(cellWidth * COLUMNS - 1) << 1;
		textureHeight = Integer.highestOneBit(cellHeight * rows - 1) << 1;
		BufferedImage image = new BufferedImage(textureWidth, textureHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(fm.getFont());
		for (int c = FIRST; c <= LAST; c++) {
			int i = c - FIRST;
			g.drawString(String.valueOf((char) c), (i % COLUMNS) * cellWidth, (i / COLUMNS) * cellHeight + fm.getAscent());
		}
		ByteBuffer pixels = BufferUtils.createByteBuffer(textureWidth * textureHeight);
		for (int y = 0; y < textureHeight; y++) {
			for (int x = 0; x < textureWidth; x++) {
				pixels.put((byte) (image.getRGB(x, y) >>> 24));
			}
		}
		pixels.flip();
		texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_ALPHA, textureWidth, textureHeight, 0, GL11.GL_ALPHA, GL11.GL_UNSIGNED_BYTE, pixels);
	}

	/**
	 * Draws text with its bottom left corner at x, y, in the current colour
	 */
	public void draw(String text, int x, int y) {
		if (texture == 0) {
			upload();
		}
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glBegin(GL11.GL_QUADS);
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			if (c < FIRST || c > LAST) {
				c = FIRST;
			}
			int cell = c - FIRST;
			float u0 = (float) ((cell % COLUMNS) * cellWidth) / textureWidth, u1 = u0 + (float) cellWidth / textureWidth;
			float v0 = (float) ((cell / COLUMNS) * cellHeight) / textureHeight, v1 = v0 + (float) cellHeight / textureHeight;
			GL11.glTexCoord2f(u0, v1);
			GL11.glVertex2i(x, y);
			GL11.glTexCoord2f(u1, v1);
			GL11.glVertex2i(x + cellWidth, y);
			GL11.glTexCoord2f(u1, v0);
			GL11.glVertex2i(x + cellWidth, y + cellHeight);
			GL11.glTexCoord2f(u0, v0);
			GL11.glVertex2i(x, y + cellHeight);
			x += advance[c - FIRST];
		}
		GL11.glEnd();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
