package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Makes the picture verify code of the login page. Each getBitmap call draws a new random code;
 * getCode returns the code of the last picture.
 */
public class CaptchaManager {
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

    private static CaptchaManager instance;

    private final Random random = new Random();
    /**
     * Stays empty until the first getBitmap call.
     */
    private String code = "";

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    public String getCode() {
        return this.code;
    }

    public Bitmap getBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[this.random.nextInt(CHARS.length)]);
        }
        this.code = builder.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step = 120 / 5 = 24, so character i starts at x = 12 + 24i plus 0 to 7. The four glyphs
        // therefore start between x = 12 and x = 91.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // The baseline is 31.2 plus 0 to 8 (nextInt(9)), so between 31.2 and 39.2 for text
            // 28.8 high.
            float y = HEIGHT * 0.65f + this.random.nextInt(HEIGHT / 5);
            canvas.drawText(String.valueOf(this.code.charAt(i)), step / 2 + i * step + this.random.nextInt(step / 3), y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(this.random.nextInt(WIDTH), this.random.nextInt(HEIGHT), this.random.nextInt(WIDTH), this.random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel is 0 to 159, so every color is at most 159 per channel and darker than the
        // white background.
        return Color.rgb(this.random.nextInt(160), this.random.nextInt(160), this.random.nextInt(160));
    }
}
