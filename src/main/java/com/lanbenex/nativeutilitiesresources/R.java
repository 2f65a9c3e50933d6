package com.lanbenex.nativeutilitiesresources;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int webview_close_button = 0x7f040022;
        public static final int webview_close_button_press = 0x7f040023;
        
        private drawable() {}
    }

    public static final class id {
        public static final int webview = 0x7f050063;
        public static final int webview_btnClose = 0x7f050064;
        
        private id() {}
    }

    public static final class layout {
    	public static final int webview_image_button_selector = 0x7f070009;
    	public static final int webviewtheme = 0x7f07000a;
        
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0a0005;
        
        private string() {}
    }
}
