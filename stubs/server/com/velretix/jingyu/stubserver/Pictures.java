// Part of the stand-in for the app's own server (see StubServer): the pictures it serves, captcha
// images (digits drawn as strokes, no fonts needed) and banners.
package com.velretix.jingyu.stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {
    // Seven segments per digit (a top, b top right, c bottom right, d bottom, e bottom left, f top left, g middle)
    private static final String[] SEGMENTS = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};
    private static final Random RANDOM = new Random();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Pictures() {
    }

    static String captchaBase64(String digits) {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(image, new Color(0xF2F2F2));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + RANDOM.nextInt(80), 150 + RANDOM.nextInt(80), 150 + RANDOM.nextInt(80)));
            g.setStroke(new BasicStroke(1f));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(44), RANDOM.nextInt(120), RANDOM.nextInt(44));
        }
        g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(160)));
            int x = 10 + i * 27 + RANDOM.nextInt(5), y = 6 + RANDOM.nextInt(6), w = 14, h = 14;
            for (char s : SEGMENTS[digits.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.drawLine(x, y, x + w, y); break;
                    case 'b': g.drawLine(x + w, y, x + w, y + h); break;
                    case 'c': g.drawLine(x + w, y + h, x + w, y + 2 * h); break;
                    case 'd': g.drawLine(x, y + 2 * h, x + w, y + 2 * h); break;
                    case 'e': g.drawLine(x, y + h, x, y + 2 * h); break;
                    case 'f': g.drawLine(x, y, x, y + h); break;
                    default: g.drawLine(x, y + h, x + w, y + h); break;
                }
            }
        }
        return Base64.getEncoder().encodeToString(png(image, g));
    }

    static byte[] banner(String rgbHex) {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Integer.parseInt(rgbHex, 16));
        Graphics2D g = start(image, color);
        g.setColor(color.brighter());
        g.fillOval(480, 40, 220, 220);
        g.setColor(Color.WHITE);
        g.fillRoundRect(60, 110, 320, 28, 14, 14);
        g.fillRoundRect(60, 160, 220, 20, 10, 10);
        return png(image, g);
    }

    private static Graphics2D start(BufferedImage image, Color background) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    private static byte[] png(BufferedImage image, Graphics2D g) {
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
