/*
 * Stateless helpers; the formatting and masking methods strip spaces through getRealBankCard
 * first, so they accept raw or already grouped card numbers alike.
 */
package com.tencent.game.util;

import android.text.Html;
import android.text.Spanned;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /**
     * 32 位小写 md5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest non-negative, and %032x restores the leading zeros
            // BigInteger drops, giving exactly 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String getStringDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 整个字符串是否符合正则
     */
    public static boolean matcher(String text, String regex) {
        return text != null && text.matches(regex);
    }

    /**
     * 去掉卡号中的空格
     */
    public static String getRealBankCard(String cardNo) {
        return cardNo.replace(" ", "");
    }

    /**
     * 卡号每 4 位一组，以空格分隔：6210000000000000 → 6210 0000 0000 0000
     */
    public static String formatBankCard(String cardNo) {
        // The lookahead adds a space only after a four-digit block that another digit follows, so
        // 12345678 becomes 1234 5678 with no trailing space, and 12345 becomes 1234 5.
        return getRealBankCard(cardNo).replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /**
     * 只显示卡号的后 4 位：**** **** **** 1234
     */
    public static String maskBankCard(String cardNo) {
        String real = getRealBankCard(cardNo);
        // Numbers of four characters or fewer come back unmasked, and longer ones always get three
        // masked groups whatever their length.
        return real.length() <= 4 ? real : "**** **** **** " + real.substring(real.length() - 4);
    }

    /**
     * html 文本转换为可显示的文字
     */
    @SuppressWarnings("deprecation")
    public static Spanned makeHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }
}
