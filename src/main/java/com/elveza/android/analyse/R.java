package com.elveza.android.analyse;

public final class R
{

	//put the resource needed here
    public static final class drawable {
        public static final int ic_launcher=0x7f020182;
    }
}
