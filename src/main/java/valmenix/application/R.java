package valmenix.application;

public final class R {
    public static final class anim {
        public static final int animation_gps_locating=0x7f040000;
        public static final int animation_gpsmap_locating=0x7f040001;
        public static final int animation_sponsorimage=0x7f040002;
        public static final int animation_sponsortext=0x7f040003;
        public static final int animation_webcameras_noimage=0x7f040004;
    }
    public static final class attr {
        public static final int mapType=0x7f010000;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int buttonPrimaryColor=0x7f070008;
        public static final int buttonSecondaryColor=0x7f070009;
        public static final int buttonSecondaryColorPressed=0x7f07000a;
        public static final int darkPrimaryText=0x7f070003;
        public static final int darkSecondaryText=0x7f070004;
        public static final int itemsPanelColorDark=0x7f070007;
        public static final int itemsPanelColorLight=0x7f070006;
        public static final int lightPrimaryText=0x7f070001;
        public static final int lightSecondaryText=0x7f070002;
        public static final int listItemFeatured=0x7f07000b;
        public static final int menuBarColor=0x7f070005;
        public static final int newsCaption=0x7f070000;
        public static final int toggleMapButtonActive=0x7f07000c;
    }
    public static final class drawable {
        public static final int background_button=0x7f020000;
        public static final int background_button_call=0x7f020001;
        public static final int background_button_call_color=0x7f020002;
        public static final int background_button_favourite_filter=0x7f020003;
        public static final int background_button_gps=0x7f020004;
        public static final int background_button_instructor_filter=0x7f020005;
        public static final int background_button_light=0x7f020006;
        public static final int background_button_map=0x7f020007;
        public static final int background_button_map_on=0x7f020008;
        public static final int background_button_menu=0x7f020009;
        public static final int background_emergency_item=0x7f02000a;
        public static final int background_image_favourite=0x7f02000b;
        public static final int background_image_winter=0x7f02000c;
        public static final int background_items_panel_dark_all_corners=0x7f02000d;
        public static final int background_list_item_featured=0x7f02000e;
        public static final int background_list_item_normal=0x7f02000f;
        public static final int background_map_toggle_button=0x7f020010;
        public static final int background_panel_webcameras=0x7f020011;
        public static final int background_panel_webcameras_handle=0x7f020012;
        public static final int background_tile_winter=0x7f020013;
        public static final int border_button_light=0x7f020014;
        public static final int border_image_dark=0x7f020015;
        public static final int draw_slope_black=0x7f020016;
        public static final int draw_slope_blue=0x7f020017;
        public static final int draw_slope_blue_black=0x7f020018;
        public static final int draw_slope_blue_red=0x7f020019;
        public static final int draw_slope_blue_red_black=0x7f02001a;
        public static final int draw_slope_red=0x7f02001b;
        public static final int draw_slope_red_black=0x7f02001c;
        public static final int ic_accommodation_apartment=0x7f02001d;
        public static final int ic_accommodation_hotel=0x7f02001e;
        public static final int ic_accommodation_private=0x7f02001f;
        public static final int ic_accommodation_restplace=0x7f020020;
        public static final int ic_accommodationmap_appartment=0x7f020021;
        public static final int ic_accommodationmap_hotel=0x7f020022;
        public static final int ic_accommodationmap_private=0x7f020023;
        public static final int ic_accommodationmap_restplace=0x7f020024;
        public static final int ic_action_favourites=0x7f020025;
        public static final int ic_action_phonecall=0x7f020026;
        public static final int ic_action_rate=0x7f020027;
        public static final int ic_action_sendmail=0x7f020028;
        public static final int ic_back=0x7f020029;
        public static final int ic_button_bckgrnd=0x7f02002a;
        public static final int ic_button_bckgrnd_selected=0x7f02002b;
        public static final int ic_down_arrow=0x7f02002c;
        public static final int ic_favourite_disabled=0x7f02002d;
        public static final int ic_favourite_enabled=0x7f02002e;
        public static final int ic_featured=0x7f02002f;
        public static final int ic_filter_favourite=0x7f020030;
        public static final int ic_filter_off=0x7f020031;
        public static final int ic_filter_ski=0x7f020032;
        public static final int ic_filter_snowboard=0x7f020033;
        public static final int ic_gps=0x7f020034;
        public static final int ic_gps_pressed=0x7f020035;
        public static final int ic_gpslocating_1=0x7f020036;
        public static final int ic_gpslocating_2=0x7f020037;
        public static final int ic_gpslocating_3=0x7f020038;
        public static final int ic_gpslocating_4=0x7f020039;
        public static final int ic_gpstrack_off=0x7f02003a;
        public static final int ic_gpstrack_on=0x7f02003b;
        public static final int ic_gss_logo=0x7f02003c;
        public static final int ic_help=0x7f02003d;
        public static final int ic_help_dialog=0x7f02003e;
        public static final int ic_launcher=0x7f02003f;
        public static final int ic_lift_chairlift2=0x7f020040;
        public static final int ic_lift_chairlift4=0x7f020041;
        public static final int ic_lift_chairlift6=0x7f020042;
        public static final int ic_lift_disc=0x7f020043;
        public static final int ic_lift_gondola=0x7f020044;
        public static final int ic_lift_tbar=0x7f020045;
        public static final int ic_mail_small=0x7f020046;
        public static final int ic_map_legend=0x7f020047;
        public static final int ic_map_legend_dialog=0x7f020048;
        public static final int ic_menu_aboutapplication=0x7f020049;
        public static final int ic_menu_aboutapplication_dialog=0x7f02004a;
        public static final int ic_menu_accommodation=0x7f02004b;
        public static final int ic_menu_arrow=0x7f02004c;
        public static final int ic_menu_camera=0x7f02004d;
        public static final int ic_menu_helpapplication=0x7f02004e;
        public static final int ic_menu_helpapplication_dialog=0x7f02004f;
        public static final int ic_menu_info=0x7f020050;
        public static final int ic_menu_map=0x7f020051;
        public static final int ic_menu_mountains=0x7f020052;
        public static final int ic_menu_news=0x7f020053;
        public static final int ic_menu_services=0x7f020054;
        public static final int ic_menu_skiinstructor=0x7f020055;
        public static final int ic_menu_skilift=0x7f020056;
        public static final int ic_menu_weather=0x7f020057;
        public static final int ic_news_noimage=0x7f020058;
        public static final int ic_phonecall=0x7f020059;
        public static final int ic_phonecall_pressed=0x7f02005a;
        public static final int ic_phonecall_small=0x7f02005b;
        public static final int ic_pist_black=0x7f02005c;
        public static final int ic_pist_blue=0x7f02005d;
        public static final int ic_pist_connection_black=0x7f02005e;
        public static final int ic_pist_connection_blue=0x7f02005f;
        public static final int ic_pist_connection_red=0x7f020060;
        public static final int ic_pist_red=0x7f020061;
        public static final int ic_precipitation=0x7f020062;
        public static final int ic_refereshed=0x7f020063;
        public static final int ic_refresh=0x7f020064;
        public static final int ic_services_cafe=0x7f020065;
        public static final int ic_services_entertainment=0x7f020066;
        public static final int ic_services_nightclub=0x7f020067;
        public static final int ic_services_restaurants=0x7f020068;
        public static final int ic_services_skiservice=0x7f020069;
        public static final int ic_services_taxi=0x7f02006a;
        public static final int ic_servicesmap_cafe=0x7f02006b;
        public static final int ic_servicesmap_entertainment=0x7f02006c;
        public static final int ic_servicesmap_nightclub=0x7f02006d;
        public static final int ic_servicesmap_restaurant=0x7f02006e;
        public static final int ic_servicesmap_skiservice=0x7f02006f;
        public static final int ic_skilift_closed=0x7f020070;
        public static final int ic_skilift_opened=0x7f020071;
        public static final int ic_skilift_queuelarge=0x7f020072;
        public static final int ic_skilift_queuemedium=0x7f020073;
        public static final int ic_skilift_queuesmall=0x7f020074;
        public static final int ic_skilift_unknown=0x7f020075;
        public static final int ic_temperature=0x7f020076;
        public static final int ic_wind=0x7f020077;
        public static final int icon_action_rate=0x7f020078;
        public static final int img_background_emergency=0x7f020079;
        public static final int img_background_image_winter=0x7f02007a;
        public static final int img_background_tile_winter=0x7f02007b;
        public static final int img_logo=0x7f02007c;
        public static final int img_noimage=0x7f02007d;
        public static final int img_resorts_kopaonik=0x7f02007e;
        public static final int img_resorts_staraplanina=0x7f02007f;
        public static final int img_resorts_zlatibor=0x7f020080;
        public static final int img_webcamera=0x7f020081;
        public static final int img_webcamera_arrow=0x7f020082;
        public static final int splitter_light_horizontal=0x7f020083;
        public static final int splitter_light_vertical=0x7f020084;
    }
    public static final class id {
        public static final int ImageButton_AccommodationObjects_FilterFavourites=0x7f050021;
        public static final int ImageView_AccommodationObjects_Icon=0x7f05001f;
        public static final int ImageView_ServiceObjects_Icon=0x7f050098;
        public static final int ImageView_SkiLifts_ListItem_SkiLiftQueue=0x7f0500ce;
        public static final int button_AccommodationObjects_Back=0x7f050019;
        public static final int button_AccommodationObjects_Help=0x7f050023;
        public static final int button_AccommodationObjects_Refresh=0x7f05001a;
        public static final int button_Accommodation_Apartments=0x7f050008;
        public static final int button_Accommodation_Back=0x7f050004;
        public static final int button_Accommodation_Help=0x7f05000b;
        public static final int button_Accommodation_Hotels=0x7f050007;
        public static final int button_Accommodation_Private=0x7f05000a;
        public static final int button_Accommodation_RestPlace=0x7f050009;
        public static final int button_AddToFavourites_Action_Dialog=0x7f050027;
        public static final int button_Call_Action_Dialog=0x7f050025;
        public static final int button_EmergencyGPSLocation_Back=0x7f050037;
        public static final int button_EmergencyGPSLocation_SendCoordinates=0x7f050045;
        public static final int button_Emergency_Back=0x7f050029;
        public static final int button_Info_Back=0x7f050047;
        public static final int button_Info_Help=0x7f05004f;
        public static final int button_Info_Refresh=0x7f050048;
        public static final int button_MainMenu_Accommodation=0x7f050061;
        public static final int button_MainMenu_Help=0x7f050067;
        public static final int button_MainMenu_Info=0x7f050063;
        public static final int button_MainMenu_Map=0x7f050055;
        public static final int button_MainMenu_News=0x7f050062;
        public static final int button_MainMenu_ResortObjects=0x7f05005d;
        public static final int button_MainMenu_Resorts=0x7f050053;
        public static final int button_MainMenu_SkiInstructors=0x7f05005c;
        public static final int button_MainMenu_SkiLifts=0x7f050056;
        public static final int button_MainMenu_Weather=0x7f05005b;
        public static final int button_MainMenu_WebCameras=0x7f050057;
        public static final int button_Map_Back=0x7f05006a;
        public static final int button_Map_Gps=0x7f05006c;
        public static final int button_Map_Legend=0x7f05006b;
        public static final int button_NewsText_Back=0x7f05007b;
        public static final int button_NewsText_Help=0x7f050081;
        public static final int button_NewsText_Refresh=0x7f05007c;
        public static final int button_News_Back=0x7f05006f;
        public static final int button_News_Help=0x7f050074;
        public static final int button_News_Refresh=0x7f050070;
        public static final int button_Rate_Action_Dialog=0x7f050028;
        public static final int button_SendEmail_Action_Dialog=0x7f050026;
        public static final int button_ServiceObjects_Back=0x7f050092;
        public static final int button_ServiceObjects_Help=0x7f05009b;
        public static final int button_ServiceObjects_Refresh=0x7f050093;
        public static final int button_Services_Back=0x7f05009d;
        public static final int button_Services_Entertainment=0x7f0500a3;
        public static final int button_Services_Help=0x7f0500a6;
        public static final int button_Services_NightClubs=0x7f0500a2;
        public static final int button_Services_Restaurants=0x7f0500a1;
        public static final int button_Services_SkiCafes=0x7f0500a0;
        public static final int button_Services_SkiServices=0x7f0500a5;
        public static final int button_Services_Taxi=0x7f0500a4;
        public static final int button_SkiInstructors_Back=0x7f0500a8;
        public static final int button_SkiInstructors_Help=0x7f0500b1;
        public static final int button_SkiInstructors_Refresh=0x7f0500a9;
        public static final int button_SkiLifts_Back=0x7f0500c1;
        public static final int button_SkiLifts_Help=0x7f0500c8;
        public static final int button_SkiLifts_Refresh=0x7f0500c2;
        public static final int button_WeatherForecastDetails_Back=0x7f0500f5;
        public static final int button_WeatherForecastDetails_Help=0x7f0500fd;
        public static final int button_WeatherForecastDetails_Refresh=0x7f0500f6;
        public static final int button_WeatherForecast_Back=0x7f0500d5;
        public static final int button_WeatherForecast_Help=0x7f0500ec;
        public static final int button_WeatherForecast_Refresh=0x7f0500d6;
        public static final int button_WebCameras_Back=0x7f05010b;
        public static final int button_WebCameras_Refresh=0x7f05010c;
        public static final int button_WebViewDetails_Back=0x7f05010e;
        public static final int button_WebViewDetails_Help=0x7f050114;
        public static final int button_WebViewDetails_Refresh=0x7f05010f;
        public static final int button_resortsDialog_Kopaonik=0x7f050083;
        public static final int button_resortsDialog_StaraPlanina=0x7f050085;
        public static final int button_resortsDialog_Zlatibor=0x7f050084;
        public static final int content=0x7f050108;
        public static final int gallery_WeatherForecast_Provider=0x7f0500db;
        public static final int handle=0x7f050109;
        public static final int imageButton_Emergency_Call_Kopaonik=0x7f05002d;
        public static final int imageButton_Emergency_Call_StaraPlanina=0x7f050035;
        public static final int imageButton_Emergency_Call_Zlatibor=0x7f050031;
        public static final int imageButton_Emergency_Gps_Kopaonik=0x7f05002e;
        public static final int imageButton_Emergency_Gps_StaraPlanina=0x7f050036;
        public static final int imageButton_Emergency_Gps_Zlatibor=0x7f050032;
        public static final int imageButton_SkiInstructors_Filter=0x7f0500ae;
        public static final int imageView_AccommodationObject_ListItem_Favourite=0x7f05000e;
        public static final int imageView_AccommodationObject_ListItem_Presentation=0x7f050017;
        public static final int imageView_EmergencyGPSLocation_Locating=0x7f05003b;
        public static final int imageView_News_ListItem_CaptionImage=0x7f050076;
        public static final int imageView_ServicesObject_ListItem_Presentation=0x7f050090;
        public static final int imageView_SkiInstructors_ListItem_Picture=0x7f0500b4;
        public static final int imageView_SkiInstructors_ListItem_Presentation=0x7f0500bf;
        public static final int imageView_SkiLifts_ListItem_SkiLiftOpened=0x7f0500cd;
        public static final int imageView_Splash_Logo=0x7f0500cf;
        public static final int imageView_Splash_Sponsor=0x7f0500d3;
        public static final int imageView_WeatherForecastDayItem_ConditionImage=0x7f0500f0;
        public static final int imageView_WeatherForecast_CurrentWeather=0x7f0500df;
        public static final int imgView_WebCameras_Arrow=0x7f050102;
        public static final int layoutPanel_AccommodationObject_ListItem_Base=0x7f05000c;
        public static final int layoutPanel_AccommodationObject_ListItem_Details=0x7f05000d;
        public static final int layoutPanel_AccommodationObject_ListItem_Email=0x7f050012;
        public static final int layoutPanel_AccommodationObject_ListItem_Location=0x7f050014;
        public static final int layoutPanel_AccommodationObject_ListItem_Phone=0x7f050010;
        public static final int layoutPanel_ServicesObject_ListItem_Base=0x7f050086;
        public static final int layoutPanel_ServicesObject_ListItem_Details=0x7f050087;
        public static final int layoutPanel_ServicesObject_ListItem_Email=0x7f05008b;
        public static final int layoutPanel_ServicesObject_ListItem_Location=0x7f05008d;
        public static final int layoutPanel_ServicesObject_ListItem_Phone=0x7f050089;
        public static final int layoutPanel_SkiInstructors_ListItem_Base=0x7f0500b3;
        public static final int layoutPanel_SkiInstructors_ListItem_Email=0x7f0500b8;
        public static final int layoutPanel_SkiInstructors_ListItem_Phone=0x7f0500bc;
        public static final int layoutPanel_SkiInstructors_ListItem_SkiSchool=0x7f0500ba;
        public static final int layout_AccommodationObjects_Content=0x7f05001e;
        public static final int layout_AccommodationObjects_Top=0x7f050018;
        public static final int layout_Accommodation_AdPlaceholder=0x7f050024;
        public static final int layout_Info_AdPlaceholder=0x7f050050;
        public static final int layout_Info_Content=0x7f05004c;
        public static final int layout_Info_Top=0x7f050046;
        public static final int layout_MainMenu_AdPlaceholder=0x7f050068;
        public static final int layout_MainMenu_Content=0x7f050052;
        public static final int layout_MainMenu_Top=0x7f050051;
        public static final int layout_NewsText_AdPlaceholder=0x7f050082;
        public static final int layout_NewsText_Top=0x7f05007a;
        public static final int layout_News_AdPlaceholder=0x7f050075;
        public static final int layout_News_Content=0x7f050072;
        public static final int layout_News_Top=0x7f05006e;
        public static final int layout_ServiceObjects_AdPlaceholder=0x7f05009c;
        public static final int layout_ServiceObjects_Content=0x7f050097;
        public static final int layout_ServiceObjects_Top=0x7f050091;
        public static final int layout_SkiInstructors_AdPlaceholder=0x7f0500b2;
        public static final int layout_SkiInstructors_Content=0x7f0500ad;
        public static final int layout_SkiInstructors_Top=0x7f0500a7;
        public static final int layout_SkiLifts_AdPlaceholder=0x7f0500c9;
        public static final int layout_SkiLifts_Content=0x7f0500c5;
        public static final int layout_SkiLifts_Top=0x7f0500c0;
        public static final int layout_Splash_Sponsors=0x7f0500d2;
        public static final int layout_WatherForecast_Days=0x7f0500eb;
        public static final int layout_WeatherForecastDetails_Content=0x7f0500f9;
        public static final int layout_WeatherForecast_Content=0x7f0500da;
        public static final int layout_WeatherForecast_Scroll=0x7f0500d9;
        public static final int layout_WeatherForecast_ScrollDays=0x7f0500ea;
        public static final int layout_WeatherForecast_Top=0x7f0500d4;
        public static final int layout_Weather_AdPlaceholder=0x7f0500ed;
        public static final int layout_WebCameras_cameraName=0x7f050103;
        public static final int listView_AccommodationObjects_AccommodationObjects=0x7f050022;
        public static final int listView_News_News=0x7f050073;
        public static final int listView_ServiceObjects_ServiceObjects=0x7f05009a;
        public static final int listView_SkiInstructors_SkiInstructors=0x7f0500b0;
        public static final int listView_SkiLifts_SkiLifts=0x7f0500c7;
        public static final int listView_WebCameras_Cameras=0x7f05010a;
        public static final int map=0x7f050069;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int progressBar_AccommodationObjects_Progress=0x7f05001b;
        public static final int progressBar_Info_Progress=0x7f050049;
        public static final int progressBar_Map_Load=0x7f05006d;
        public static final int progressBar_NewsText_Refresh=0x7f05007d;
        public static final int progressBar_ServiceObjects_Progress=0x7f050094;
        public static final int progressBar_SkiInstructors_Progress=0x7f0500aa;
        public static final int progressBar_Splash_Progress=0x7f0500d0;
        public static final int progressBar_WebCameras_progress=0x7f050106;
        public static final int progressBar_WebViewDetails_Refresh=0x7f050110;
        public static final int ratingBar_AccommodationObject_ListItem_Rating=0x7f050016;
        public static final int ratingBar_ServicesObject_ListItem_Rating=0x7f05008f;
        public static final int ratingBar_SkiInstructors_ListItem_Rating=0x7f0500be;
        public static final int relativeLayout_WebCameras_noImage=0x7f050100;
        public static final int satellite=0x7f050002;
        public static final int slidingDrawer_WebCameras_slider=0x7f050107;
        public static final int terrain=0x7f050003;
        public static final int textView_AccommodationObject_ListItem_Email=0x7f050013;
        public static final int textView_AccommodationObject_ListItem_Location=0x7f050015;
        public static final int textView_AccommodationObject_ListItem_Name=0x7f05000f;
        public static final int textView_AccommodationObject_ListItem_Phone=0x7f050011;
        public static final int textView_AccommodationObjects_Header=0x7f05001d;
        public static final int textView_AccommodationObjects_ResortCaption=0x7f05001c;
        public static final int textView_AccommodationObjects_Updated=0x7f050020;
        public static final int textView_Accommodation_Header=0x7f050006;
        public static final int textView_Accommodation_ResortCaption=0x7f050005;
        public static final int textView_EmergencyGPSLocation_Accuracy=0x7f050042;
        public static final int textView_EmergencyGPSLocation_AccuracyCaption=0x7f050041;
        public static final int textView_EmergencyGPSLocation_Altitude=0x7f050040;
        public static final int textView_EmergencyGPSLocation_AltitudeCaption=0x7f05003f;
        public static final int textView_EmergencyGPSLocation_GSSStation=0x7f050038;
        public static final int textView_EmergencyGPSLocation_Header=0x7f050039;
        public static final int textView_EmergencyGPSLocation_Latitude=0x7f05003c;
        public static final int textView_EmergencyGPSLocation_LatitudeCaption=0x7f05003a;
        public static final int textView_EmergencyGPSLocation_Longitude=0x7f05003e;
        public static final int textView_EmergencyGPSLocation_LongitudeCaption=0x7f05003d;
        public static final int textView_EmergencyGPSLocation_Updated=0x7f050044;
        public static final int textView_EmergencyGPSLocation_UpdatedCaption=0x7f050043;
        public static final int textView_Emergency_GSSKopaonik=0x7f05002b;
        public static final int textView_Emergency_GSSKopaonikPhone=0x7f05002c;
        public static final int textView_Emergency_GSSStaraPlanina=0x7f050033;
        public static final int textView_Emergency_GSSStaraPlaninaPhone=0x7f050034;
        public static final int textView_Emergency_GSSZlatibor=0x7f05002f;
        public static final int textView_Emergency_GSSZlatiborPhone=0x7f050030;
        public static final int textView_Emergency_Header=0x7f05002a;
        public static final int textView_Info_Header=0x7f05004b;
        public static final int textView_Info_ResortCaption=0x7f05004a;
        public static final int textView_Info_Updated=0x7f05004d;
        public static final int textView_MainMenu_Accommodation=0x7f050064;
        public static final int textView_MainMenu_Info=0x7f050066;
        public static final int textView_MainMenu_News=0x7f050065;
        public static final int textView_MainMenu_ResortCaption=0x7f050054;
        public static final int textView_MainMenu_SkiLifts=0x7f050059;
        public static final int textView_MainMenu_Weather=0x7f05005e;
        public static final int textView_NewsText_Header=0x7f05007f;
        public static final int textView_NewsText_ResortCaption=0x7f05007e;
        public static final int textView_News_Header=0x7f050071;
        public static final int textView_News_ListItem_Caption=0x7f050079;
        public static final int textView_News_ListItem_Published=0x7f050077;
        public static final int textView_News_ListItem_Source=0x7f050078;
        public static final int textView_ServiceObjects_Header=0x7f050096;
        public static final int textView_ServiceObjects_ResortCaption=0x7f050095;
        public static final int textView_ServiceObjects_Updated=0x7f050099;
        public static final int textView_ServicesObject_ListItem_Email=0x7f05008c;
        public static final int textView_ServicesObject_ListItem_Location=0x7f05008e;
        public static final int textView_ServicesObject_ListItem_Name=0x7f050088;
        public static final int textView_ServicesObject_ListItem_Phone=0x7f05008a;
        public static final int textView_Services_Header=0x7f05009f;
        public static final int textView_Services_ResortCaption=0x7f05009e;
        public static final int textView_SkiInstructors_Header=0x7f0500ac;
        public static final int textView_SkiInstructors_ListItem_Email=0x7f0500b9;
        public static final int textView_SkiInstructors_ListItem_Level=0x7f0500b6;
        public static final int textView_SkiInstructors_ListItem_Name=0x7f0500b7;
        public static final int textView_SkiInstructors_ListItem_Phone=0x7f0500bd;
        public static final int textView_SkiInstructors_ListItem_SkiSchool=0x7f0500bb;
        public static final int textView_SkiInstructors_ListItem_Specialty=0x7f0500b5;
        public static final int textView_SkiInstructors_ResortCaption=0x7f0500ab;
        public static final int textView_SkiInstructors_Updated=0x7f0500af;
        public static final int textView_SkiLifts_Header=0x7f0500c4;
        public static final int textView_SkiLifts_ListItem_SkiLiftHours=0x7f0500cc;
        public static final int textView_SkiLifts_ListItem_SkiLiftName=0x7f0500cb;
        public static final int textView_SkiLifts_ListItem_SkiLiftNumber=0x7f0500ca;
        public static final int textView_SkiLifts_ResortCaption=0x7f0500c3;
        public static final int textView_SkiLifts_Updated=0x7f0500c6;
        public static final int textView_Splash_Sponsor=0x7f0500d1;
        public static final int textView_WeatherForecastDayItem_Condition=0x7f0500f1;
        public static final int textView_WeatherForecastDayItem_Date=0x7f0500ef;
        public static final int textView_WeatherForecastDayItem_Day=0x7f0500ee;
        public static final int textView_WeatherForecastDayItem_Precipitation=0x7f0500f4;
        public static final int textView_WeatherForecastDayItem_Temperature=0x7f0500f2;
        public static final int textView_WeatherForecastDayItem_Wind=0x7f0500f3;
        public static final int textView_WeatherForecastDetails_Date=0x7f0500fb;
        public static final int textView_WeatherForecastDetails_Day=0x7f0500fa;
        public static final int textView_WeatherForecastDetails_Header=0x7f0500f8;
        public static final int textView_WeatherForecastDetails_ResortCaption=0x7f0500f7;
        public static final int textView_WeatherForecastDetails_Updated=0x7f0500fc;
        public static final int textView_WeatherForecast_CurrentCondition=0x7f0500e0;
        public static final int textView_WeatherForecast_CurrentHumidity=0x7f0500e4;
        public static final int textView_WeatherForecast_CurrentPressure=0x7f0500e5;
        public static final int textView_WeatherForecast_CurrentRealFeel=0x7f0500e3;
        public static final int textView_WeatherForecast_CurrentSnowHeight=0x7f0500e8;
        public static final int textView_WeatherForecast_CurrentSnowHeightLabel=0x7f0500e1;
        public static final int textView_WeatherForecast_CurrentSnowHeightPist=0x7f0500e9;
        public static final int textView_WeatherForecast_CurrentSnowHeightPistLabel=0x7f0500e2;
        public static final int textView_WeatherForecast_CurrentTemperature=0x7f0500dd;
        public static final int textView_WeatherForecast_CurrentUVIndex=0x7f0500e6;
        public static final int textView_WeatherForecast_CurrentVisibility=0x7f0500e7;
        public static final int textView_WeatherForecast_CurrentWind=0x7f0500de;
        public static final int textView_WeatherForecast_Header=0x7f0500d8;
        public static final int textView_WeatherForecast_ResortCaption=0x7f0500d7;
        public static final int textView_WeatherForecast_Updated=0x7f0500dc;
        public static final int textView_WebCameras_ListItem_WebCameraName=0x7f05010d;
        public static final int textView_WebCameras_cameraName=0x7f050104;
        public static final int textView_WebCameras_cameraProvider=0x7f050105;
        public static final int textView_WebCameras_noImage=0x7f050101;
        public static final int textView_WebViewDetails_Header=0x7f050112;
        public static final int textView_WebViewDetails_ResortCaption=0x7f050111;
        public static final int textView_weather_forecastProviderItem_providerName=0x7f0500fe;
        public static final int txtView_MainMenu_Map=0x7f050058;
        public static final int txtView_MainMenu_ResortObjects=0x7f050060;
        public static final int txtView_MainMenu_SkiInstructors=0x7f05005f;
        public static final int txtView_MainMenu_WebCameras=0x7f05005a;
        public static final int webView_Info=0x7f05004e;
        public static final int webView_NewsDetails=0x7f050080;
        public static final int webView_WebCameras_image=0x7f0500ff;
        public static final int webView_WebViewDetails_Content=0x7f050113;
    }
    public static final class layout {
        public static final int accommodation_activity=0x7f030000;
        public static final int accommodation_helpdialog=0x7f030001;
        public static final int accommodation_object_list_item=0x7f030002;
        public static final int accommodation_objects_activity=0x7f030003;
        public static final int action_dialog=0x7f030004;
        public static final int emergency_activity=0x7f030005;
        public static final int emergency_gpslocation_activity=0x7f030006;
        public static final int emergency_helpdialog=0x7f030007;
        public static final int info_activity=0x7f030008;
        public static final int info_helpdialog=0x7f030009;
        public static final int main_menu_activity=0x7f03000a;
        public static final int main_menu_helpdialog=0x7f03000b;
        public static final int map_activity=0x7f03000c;
        public static final int map_helpdialog=0x7f03000d;
        public static final int map_legend=0x7f03000e;
        public static final int news_activity=0x7f03000f;
        public static final int news_helpdialog=0x7f030010;
        public static final int news_list_item=0x7f030011;
        public static final int news_text_activity=0x7f030012;
        public static final int resorts_dialog=0x7f030013;
        public static final int service_object_list_item=0x7f030014;
        public static final int service_objects_activity=0x7f030015;
        public static final int service_objects_helpdialog=0x7f030016;
        public static final int services_activity=0x7f030017;
        public static final int skiinstructors_activity=0x7f030018;
        public static final int skiinstructors_helpdialog=0x7f030019;
        public static final int skiinstructors_list_item=0x7f03001a;
        public static final int skilifts_activity=0x7f03001b;
        public static final int skilifts_helpdialog=0x7f03001c;
        public static final int skilifts_list_item=0x7f03001d;
        public static final int splash_activity=0x7f03001e;
        public static final int weather_forecast_activity=0x7f03001f;
        public static final int weather_forecast_dayitem=0x7f030020;
        public static final int weather_forecast_details_activity=0x7f030021;
        public static final int weather_forecast_helpdialog=0x7f030022;
        public static final int weather_forecast_provideritem=0x7f030023;
        public static final int webcameras_activity=0x7f030024;
        public static final int webcameras_helpdialog=0x7f030025;
        public static final int webcameras_list_item=0x7f030026;
        public static final int webview_details_activity=0x7f030027;
    }
    public static final class string {
        public static final int app_name=0x7f06000b;
        public static final int caption_AboutApplication=0x7f060057;
        public static final int caption_Accommodation=0x7f06003e;
        public static final int caption_Accuracy=0x7f06004d;
        public static final int caption_AddToFavourites=0x7f060043;
        public static final int caption_AirPressure=0x7f060020;
        public static final int caption_Altitude=0x7f06004c;
        public static final int caption_Apartment=0x7f06007f;
        public static final int caption_Apartments=0x7f060040;
        public static final int caption_Back=0x7f060012;
        public static final int caption_Call=0x7f060032;
        public static final int caption_Cancel=0x7f060034;
        public static final int caption_ChooseWebCamera=0x7f060035;
        public static final int caption_Close=0x7f060059;
        public static final int caption_ContactDeveloper=0x7f06006f;
        public static final int caption_ContactDeveloperMailSubject=0x7f060070;
        public static final int caption_CoordinatesSendFailed=0x7f060055;
        public static final int caption_CoordinatesSent=0x7f060054;
        public static final int caption_Copyright=0x7f06006e;
        public static final int caption_Email=0x7f060028;
        public static final int caption_EmergencyCall=0x7f06002b;
        public static final int caption_EmergencySendLocation=0x7f060051;
        public static final int caption_Entertainment=0x7f060069;
        public static final int caption_GPSPositioning=0x7f060049;
        public static final int caption_GSSKopaonik=0x7f06002c;
        public static final int caption_GSSKopaonikPhoneNumber=0x7f06002d;
        public static final int caption_GSSStaraPlanina=0x7f060030;
        public static final int caption_GSSStaraPlaninaPhoneNumber=0x7f060031;
        public static final int caption_GSSZlatibor=0x7f06002e;
        public static final int caption_GSSZlatiborPhoneNumber=0x7f06002f;
        public static final int caption_HelpApplication=0x7f060058;
        public static final int caption_Hotel=0x7f06007e;
        public static final int caption_Hotels=0x7f06003f;
        public static final int caption_Humidity=0x7f06001f;
        public static final int caption_Informations=0x7f060056;
        public static final int caption_InitiateCall=0x7f060033;
        public static final int caption_InitiateSend=0x7f060053;
        public static final int caption_Instructor=0x7f060029;
        public static final int caption_Latitude=0x7f06004a;
        public static final int caption_Level=0x7f060025;
        public static final int caption_LiftChairlift2=0x7f06007a;
        public static final int caption_LiftChairlift4=0x7f06007b;
        public static final int caption_LiftChairlift6=0x7f06007c;
        public static final int caption_LiftDisc=0x7f060078;
        public static final int caption_LiftGondola=0x7f06007d;
        public static final int caption_LiftTbar=0x7f060079;
        public static final int caption_Location=0x7f06003d;
        public static final int caption_Longitude=0x7f06004b;
        public static final int caption_MapLegend=0x7f060013;
        public static final int caption_News=0x7f06000c;
        public static final int caption_NightClub=0x7f060084;
        public static final int caption_NightClubs=0x7f06003a;
        public static final int caption_NotAvailable=0x7f06004f;
        public static final int caption_Opened=0x7f060019;
        public static final int caption_Phone=0x7f060027;
        public static final int caption_PistBlack=0x7f060076;
        public static final int caption_PistBlue=0x7f060074;
        public static final int caption_PistConnection=0x7f060077;
        public static final int caption_PistRed=0x7f060075;
        public static final int caption_PrivateAccommodation=0x7f060042;
        public static final int caption_PrivateAccomodation=0x7f060081;
        public static final int caption_Progress=0x7f06000d;
        public static final int caption_Queue=0x7f06001a;
        public static final int caption_Rate=0x7f060045;
        public static final int caption_RealFeel=0x7f06001e;
        public static final int caption_RemoveFromFavourites=0x7f060044;
        public static final int caption_ResortSelection=0x7f06000e;
        public static final int caption_ResortSelectionHelp=0x7f060068;
        public static final int caption_RestPlaceAccommodation=0x7f060041;
        public static final int caption_Restaurant=0x7f060083;
        public static final int caption_Restaurants=0x7f060039;
        public static final int caption_Restplace=0x7f060080;
        public static final int caption_Retry=0x7f060014;
        public static final int caption_SendCoordinates=0x7f060052;
        public static final int caption_SendEmail=0x7f060036;
        public static final int caption_SendLocationToRescuers=0x7f060050;
        public static final int caption_Services=0x7f060037;
        public static final int caption_SeviceInformation=0x7f06006a;
        public static final int caption_SkiCafe=0x7f060082;
        public static final int caption_SkiCafes=0x7f060038;
        public static final int caption_SkiInstructors=0x7f060011;
        public static final int caption_SkiLift=0x7f06001b;
        public static final int caption_SkiLifts=0x7f060010;
        public static final int caption_SkiMap=0x7f06000f;
        public static final int caption_SkiPists=0x7f060073;
        public static final int caption_SkiSchool=0x7f060026;
        public static final int caption_SkiServic=0x7f060085;
        public static final int caption_SkiService=0x7f06003c;
        public static final int caption_SnowHeight=0x7f060023;
        public static final int caption_SnowHeightPist=0x7f060024;
        public static final int caption_SponsoredBy=0x7f06006b;
        public static final int caption_Taxi=0x7f06003b;
        public static final int caption_UVIndex=0x7f060021;
        public static final int caption_UpdateError=0x7f060016;
        public static final int caption_Updated=0x7f06004e;
        public static final int caption_Version=0x7f06006c;
        public static final int caption_ViewPresentation=0x7f060046;
        public static final int caption_Visibility=0x7f060022;
        public static final int caption_Weather=0x7f06001c;
        public static final int caption_WeatherDetails=0x7f06002a;
        public static final int caption_WebCameras=0x7f06001d;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_update_button=0x7f06000a;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int errorMsg_SysError=0x7f060015;
        public static final int errorMsg_UpdateError=0x7f060017;
        public static final int infoMsg_DataUpdated=0x7f060018;
        public static final int infoMsg_LocatingImpossible=0x7f060048;
        public static final int infoMsg_NoGooglePlayServices=0x7f060088;
        public static final int infoMsg_NoMap=0x7f060071;
        public static final int infoMsg_NoSymbol=0x7f060072;
        public static final int infoMsg_YouMustTurnOnGPS=0x7f060047;
        public static final int text_AboutDeveloper=0x7f06006d;
        public static final int text_AccommodationOverview=0x7f060065;
        public static final int text_CamerasOverview=0x7f060061;
        public static final int text_Emergency=0x7f06005b;
        public static final int text_EmergencyCaution=0x7f06005e;
        public static final int text_EmergencyGps=0x7f06005d;
        public static final int text_EmergencyPhoneCall=0x7f06005c;
        public static final int text_InfoOverview=0x7f060067;
        public static final int text_MapGpsTrack=0x7f060087;
        public static final int text_MapLegentButon=0x7f060086;
        public static final int text_NewsOverview=0x7f060066;
        public static final int text_ResortChange=0x7f06005a;
        public static final int text_ServicesOverview=0x7f060064;
        public static final int text_SkiInstructorsOverview=0x7f060063;
        public static final int text_SkiLiftsOverview=0x7f060060;
        public static final int text_SkiMapOverview=0x7f06005f;
        public static final int text_WeatherOverview=0x7f060062;
    }
    public static final class style {
        public static final int listCaptionText=0x7f080004;
        public static final int listPrimaryText=0x7f080002;
        public static final int listSecondaryText=0x7f080003;
        public static final int mainHeaderCaptionText=0x7f080000;
        public static final int mainHeaderSmallText=0x7f080001;
        public static final int mainMenuButton=0x7f080006;
        public static final int mainMenuText=0x7f080005;
    }
    public static final class styleable {
        /** Attributes of the map, in the order given by the MapAttrs_* offsets. */
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the <code>mapType</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_mapType=0;
        /**
          <p>This symbol is the offset where the <code>cameraBearing</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraBearing=1;
        /**
          <p>This symbol is the offset where the <code>cameraTargetLat</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
          <p>This symbol is the offset where the <code>cameraTargetLng</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
          <p>This symbol is the offset where the <code>cameraTilt</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTilt=4;
        /**
          <p>This symbol is the offset where the <code>cameraZoom</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraZoom=5;
        /**
          <p>This symbol is the offset where the <code>uiCompass</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiCompass=6;
        /**
          <p>This symbol is the offset where the <code>uiRotateGestures</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
          <p>This symbol is the offset where the <code>uiScrollGestures</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
          <p>This symbol is the offset where the <code>uiTiltGestures</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
          <p>This symbol is the offset where the <code>uiZoomControls</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomControls=10;
        /**
          <p>This symbol is the offset where the <code>uiZoomGestures</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
          <p>This symbol is the offset where the <code>useViewLifecycle</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
          <p>This symbol is the offset where the <code>zOrderOnTop</code>
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_zOrderOnTop=13;
    }
}
