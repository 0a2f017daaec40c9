package cylelix.wheelviewlibrary;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {

        }

        public static final int AbstractWheelView_isAllVisible = 0;
        public static final int AbstractWheelView_isCyclic = 1;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsDimmedAlpha = 3;
        public static final int AbstractWheelView_itemsPadding = 4;
        public static final int AbstractWheelView_selectionDivider = 5;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 6;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 7;
        public static final int AbstractWheelView_visibleItems = 8;
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        public static final int WheelVerticalView_selectionDividerHeight = 0;

        // 数组
        public static final int[] AbstractWheelView = {
                R.attr.isAllVisible, R.attr.isCyclic,
                R.attr.itemOffsetPercent, R.attr.itemsDimmedAlpha,
                R.attr.itemsPadding, R.attr.selectionDivider,
                R.attr.selectionDividerActiveAlpha,
                R.attr.selectionDividerDimmedAlpha,
                R.attr.visibleItems

        };

        public static final int[] WheelHorizontalView = {
                R.attr.selectionDividerWidth
        };

        public static final int[] WheelVerticalView = {
                R.attr.selectionDividerHeight
        };
    }

    public static final class style {
        private style() {

        }

        public static final int AppBaseTheme = 0x7f0e0004;

        public static final int AppTheme = 0x7f0e0006;
        public static final int timepopwindow_anim_style = 0x7f0e0176;

    }


    public static final class string {
        private string() {

        }

        public static final int app_name = 0x7f0d0026;
        public static final int pickerview_cancel = 0x7f0d006d;
        public static final int pickerview_day = 0x7f0d006e;
        public static final int pickerview_hours = 0x7f0d006f;
        public static final int pickerview_minutes = 0x7f0d0070;
        public static final int pickerview_month = 0x7f0d0071;
        public static final int pickerview_seconds = 0x7f0d0072;
        public static final int pickerview_submit = 0x7f0d0073;
        public static final int pickerview_year = 0x7f0d0074;

    }


    public static final class layout {
        private layout() {

        }

        public static final int include_optionspicker = 0x7f090030;
        public static final int item_wheelview = 0x7f090031;
        public static final int pw_options = 0x7f090044;
    }



    public static final class id {
        private id() {

        }


        public static final int btnCancel = 0x7f070026;

        public static final int btnSubmit = 0x7f07002b;

        public static final int options1 = 0x7f0700c7;

        public static final int options2 = 0x7f0700c8;

        public static final int options3 = 0x7f0700c9;

        public static final int optionspicker = 0x7f0700ca;
        public static final int text = 0x7f070130;
        public static final int tvTitle = 0x7f070143;

    }


    public static final class drawable {
        private drawable() {

        }

        public static final int bg_above_timepicker = 0x7f060055;

        public static final int bg_line_timepicker = 0x7f060056;

        public static final int ic_launcher = 0x7f06006c;

        public static final int wheel_timebtn = 0x7f0600bc;
        public static final int wheel_val = 0x7f0600bd;
    }


    public static final class color {
        private color() {

        }

        public static final int wheel_timebtn_nor = 0x7f0400b1;

        public static final int wheel_timebtn_pre = 0x7f0400b2;

    }


    public static final class attr {
        private attr() {

        }


        public static final int abstractWheelViewStyle = 0x7f020003;

        public static final int isAllVisible = 0x7f020083;

        public static final int isCyclic = 0x7f020084;

        public static final int itemOffsetPercent = 0x7f02008a;

        public static final int itemsDimmedAlpha = 0x7f02008c;

        public static final int itemsPadding = 0x7f02008d;

        public static final int selectionDivider = 0x7f0200c2;

        public static final int selectionDividerActiveAlpha = 0x7f0200c3;

        public static final int selectionDividerDimmedAlpha = 0x7f0200c4;

        public static final int selectionDividerHeight = 0x7f0200c5;

        public static final int selectionDividerWidth = 0x7f0200c6;

        public static final int visibleItems = 0x7f020107;

    }


    public static final class anim {
        private anim() {

        }

        public static final int timepicker_anim_enter_bottom = 0x7f010012;

        public static final int timepicker_anim_exit_bottom = 0x7f010013;

    }
}
