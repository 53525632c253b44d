package com.prisario.adv;

/**
 * The rate dialog's faces, one per star from unhappy to happy.
 */
public abstract class EmojiRes {

    public static final int emoji_1 = R.drawable.rate_emoji_1;
    public static final int emoji_2 = R.drawable.rate_emoji_2;
    public static final int emoji_3 = R.drawable.rate_emoji_3;
    public static final int emoji_4 = R.drawable.rate_emoji_4;
    public static final int emoji_5 = R.drawable.rate_emoji_5;
}
