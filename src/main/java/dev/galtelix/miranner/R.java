package dev.galtelix.miranner;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int bg = 0x7f060021;
        public static int bg_alt = 0x7f060022;
        public static int black = 0x7f060023;
        public static int border = 0x7f060024;
        public static int brand = 0x7f060025;
        public static int brand_accent = 0x7f060026;
        public static int brand_dark = 0x7f060027;
        public static int green = 0x7f06007b;
        public static int red = 0x7f060318;
        public static int text = 0x7f060325;
        public static int text_muted = 0x7f060326;
        public static int white = 0x7f060329;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int badge_short_bg = 0x7f08007c;
        public static int bg_comment_bubble = 0x7f08007d;
        public static int bg_online_dot = 0x7f08007e;
        public static int bg_thumb_placeholder = 0x7f08007f;
        public static int ic_chat = 0x7f0800f9;
        public static int ic_comment = 0x7f0800fc;
        public static int ic_heart = 0x7f0800fd;
        public static int ic_heart_filled = 0x7f0800fe;
        public static int ic_home = 0x7f0800ff;
        public static int ic_launcher_background = 0x7f080101;
        public static int ic_launcher_foreground = 0x7f080102;
        public static int ic_notification = 0x7f08010a;
        public static int ic_play = 0x7f08010b;
        public static int ic_send = 0x7f08010d;
        public static int ic_settings = 0x7f08010e;
        public static int ic_short = 0x7f08010f;
        public static int ic_short_badge = 0x7f080110;
        public static int ic_thumb_placeholder = 0x7f080111;
    }

    public static final class id {
        private id() {
        }

        public static int adView = 0x7f0a0047;
        public static int bottom_nav = 0x7f0a0063;
        public static int comment_input = 0x7f0a0086;
        public static int comments_list = 0x7f0a0087;
        public static int desc = 0x7f0a00a0;
        public static int empty = 0x7f0a00c0;
        public static int fragment_container = 0x7f0a010c;
        public static int input = 0x7f0a012b;
        public static int like_btn = 0x7f0a0139;
        public static int likes = 0x7f0a013a;
        public static int likes_count = 0x7f0a013b;
        public static int list_recycler = 0x7f0a0141;
        public static int meta = 0x7f0a0161;
        public static int nav_chat = 0x7f0a0183;
        public static int nav_home = 0x7f0a0185;
        public static int nav_settings = 0x7f0a0187;
        public static int nav_shorts = 0x7f0a0188;
        public static int nick = 0x7f0a0193;
        public static int nick_input = 0x7f0a0194;
        public static int online = 0x7f0a01a4;
        public static int open_web = 0x7f0a01b3;
        public static int pager = 0x7f0a01b8;
        public static int play = 0x7f0a01c4;
        public static int player = 0x7f0a01c5;
        public static int recycler = 0x7f0a01d2;
        public static int replies_box = 0x7f0a01d4;
        public static int save_nick = 0x7f0a01de;
        public static int send = 0x7f0a01f8;
        public static int send_btn = 0x7f0a01f9;
        public static int shelf_recycler = 0x7f0a01fc;
        public static int swipe = 0x7f0a0227;
        public static int text = 0x7f0a0237;
        public static int thumb = 0x7f0a0248;
        public static int time = 0x7f0a0249;
        public static int title = 0x7f0a024a;
        public static int version = 0x7f0a0261;
        public static int views = 0x7f0a026a;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 0x7f0d001c;
        public static int activity_shorts = 0x7f0d001d;
        public static int activity_watch = 0x7f0d001e;
        public static int fragment_chat = 0x7f0d003d;
        public static int fragment_home = 0x7f0d003e;
        public static int fragment_settings = 0x7f0d003f;
        public static int item_chat_msg = 0x7f0d0043;
        public static int item_comment = 0x7f0d0044;
        public static int item_long_list = 0x7f0d0045;
        public static int item_section_title = 0x7f0d0046;
        public static int item_short_card = 0x7f0d0047;
        public static int item_short_slide = 0x7f0d0048;
        public static int item_shorts_shelf = 0x7f0d0049;
        public static int item_video = 0x7f0d004a;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_nav = 0x7f0f0000;
    }

    public static final class string {
        private string() {
        }

        public static int ad_banner_home = 0x7f11001b;
        public static int ad_banner_watch = 0x7f11001c;
        public static int admob_app_id = 0x7f11001d;
        public static int app_name = 0x7f11001f;
        public static int chat_hint = 0x7f110031;
        public static int comment_hint = 0x7f110033;
        public static int empty_shorts = 0x7f110049;
        public static int empty_videos = 0x7f11004a;
        public static int error_generic = 0x7f11004c;
        public static int like = 0x7f11008e;
        public static int loading = 0x7f11008f;
        public static int nav_chat = 0x7f1100f9;
        public static int nav_home = 0x7f1100fa;
        public static int nav_settings = 0x7f1100fb;
        public static int nav_shorts = 0x7f1100fc;
        public static int nickname_hint = 0x7f1100fd;
        public static int notif_channel_default = 0x7f1100ff;
        public static int notif_channel_desc = 0x7f110100;
        public static int notif_channel_name = 0x7f110101;
        public static int notif_permission_rationale = 0x7f110102;
        public static int open_browser = 0x7f11010e;
        public static int retry = 0x7f110115;
        public static int send = 0x7f110121;
        public static int settings_save = 0x7f110122;
        public static int settings_saved = 0x7f110123;
        public static int update_download = 0x7f110128;
        public static int update_later = 0x7f110129;
        public static int update_title = 0x7f11012a;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Miranner = 0x7f1202ba;
        public static int Theme_Miranner_Fullscreen = 0x7f1202bb;
        public static int Widget_Miranner_Card = 0x7f1204ad;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 0x7f140002;
    }
}
