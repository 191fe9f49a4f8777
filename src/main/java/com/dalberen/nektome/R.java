package com.dalberen.nektome;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f070001;
        public static final int button_filter_off=0x7f070003;
        public static final int button_filter_on=0x7f070002;
        public static final int mes_admin=0x7f070009;
        public static final int mes_head_admin=0x7f070006;
        public static final int mes_head_one=0x7f070004;
        public static final int mes_head_owner=0x7f070005;
        public static final int mes_one=0x7f070007;
        public static final int mes_owner=0x7f070008;
        public static final int text_question=0x7f070000;
    }
    public static final class drawable {
        public static final int button_filter_years=0x7f020000;
        public static final int button_start=0x7f020001;
        public static final int count_people=0x7f020002;
        public static final int header=0x7f020003;
        public static final int ic_launcher=0x7f020004;
    }
    public static final class id {
        public static final int buttonExit=0x7f08000a;
        public static final int buttonOk=0x7f080006;
        public static final int buttonSend=0x7f08000e;
        public static final int container=0x7f080010;
        public static final int details=0x7f08000c;
        public static final int editMes=0x7f08000d;
        public static final int frameLayout1=0x7f080000;
        public static final int gridChat=0x7f08000b;
        public static final int imageView1=0x7f080002;
        public static final int linearLayout1=0x7f080001;
        public static final int linearLayout2=0x7f080008;
        public static final int radio11=0x7f080014;
        public static final int radio12=0x7f080015;
        public static final int radio13=0x7f080016;
        public static final int radio21=0x7f080019;
        public static final int radio22=0x7f08001a;
        public static final int radio31=0x7f08001c;
        public static final int radio32=0x7f08001d;
        public static final int radio33=0x7f08001e;
        public static final int radio34=0x7f08001f;
        public static final int radio35=0x7f080020;
        public static final int radio36=0x7f080021;
        public static final int radio41=0x7f080022;
        public static final int radio42=0x7f080023;
        public static final int radio43=0x7f080024;
        public static final int radio44=0x7f080025;
        public static final int radio45=0x7f080026;
        public static final int radioGroup1=0x7f080013;
        public static final int radioGroup11=0x7f080017;
        public static final int radioGroup3=0x7f08001b;
        public static final int relativeLayout1=0x7f080027;
        public static final int scroll=0x7f08000f;
        public static final int textCountPeoples=0x7f080007;
        public static final int textMes=0x7f080029;
        public static final int textStatus=0x7f080009;
        public static final int textVersion=0x7f080004;
        public static final int textView1=0x7f080012;
        public static final int textView2=0x7f080018;
        public static final int textView3=0x7f080011;
        public static final int textWho=0x7f080028;
        public static final int textlink1=0x7f080005;
        public static final int update_dialog_text=0x7f080003;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int chat=0x7f030001;
        public static final int main=0x7f030002;
        public static final int mes_entry=0x7f030003;
    }
    public static final class raw {
        public static final int music=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int my_message=0x7f060002;
    }
    public static final class xml {
        public static final int setting=0x7f040000;
    }
}
