/*
 * Holds the app's fixed values in one class. Most are integer codes for login screen state, menu
 * items, profile groups, types and fields, manager list entries, statistics periods and event
 * fields. The rest are string keys for push payloads and intent extras. Nothing is computed at run
 * time, and callers read each value as a static field. Several groups step in tens and leave gaps,
 * and declaration order does not always match numeric order, so code should compare values, not
 * positions.
 */
package ru.dortalia.consts;

/**
 * Класс всех констант, касающихся приложения
 */
public class AppConst {

    //constants
    public static final Integer APP_TRACKER = 100;

    /**
     * A static final boolean set from a literal is a compile-time constant, so Java copies its
     * value into each class that reads it; changing this flag, or the two lines below, means
     * recompiling those readers too.
     */
    public static final boolean IS_DEV_TOKEN = false;
    public static final boolean IS_SHOWING_COUNTER = true;
    public static final long ANIM_LOGIN_DURATION_NORMAL = 70;

    /**
     * The key string equals the constant's own name, as with every INTENT_ARG_ key at the end of
     * the class, so sender and receiver match only if both use the same spelling.
     */
    public static final String INTENT_ARG_MANAGER = "INTENT_ARG_MANAGER";

    /**
     * Экраны логина
     */
    //defines the current state
    public static final int LOGIN_STATE_SIGN_IN = 0;
    /**
     * The three login states are 0, 10 and 20; any other int matches none of them.
     */
    public static final int LOGIN_STATE_SIGN_UP = 10;
    public static final int LOGIN_STATE_RESET_PAS = 20;

    /**
     * Пункты разделов в главном меню
     */
    //menu items
    public static final int MENU_ITEM_PROFILE = 0;
    public static final int MENU_ITEM_HELP = 30;
    public static final int MENU_ITEM_POSTS = 50;
    public static final int MENU_ITEM_TIMETABLE = 60;
    /**
     * Aliases the timetable item, so it equals 60 and follows MENU_ITEM_TIMETABLE if that changes;
     * a value check cannot tell the default apart from an explicit timetable choice.
     */
    public static final int MENU_ITEM_DEFAULT = MENU_ITEM_TIMETABLE;
    public static final int MENU_ITEM_PROMOTIONS = 70;
    /**
     * Declared after promotions yet numbered 65, so it sits between timetable (60) and promotions
     * (70) when the items are sorted by value.
     */
    public static final int MENU_ITEM_LECTURERS = 65;
    public static final int MENU_ITEM_VACANCIES = 80;
    public static final int MENU_ITEM_INFO = 200;

    /**
     * Группы полей, типы полей в профиле студента
     */
    //profile groups
    public static final int PROFILE_GROUP_HEADLINE = -10;
    /**
     * Group codes are out of order and two are negative: sorted ascending they run last (-20),
     * headline (-10), email (5), general info (10), education (13), additional attributes (15),
     * contacts (20), password (25), financial info (30), cities (40).
     */
    public static final int PROFILE_GROUP_LAST = -20;
    public static final int PROFILE_GROUP_GENERAL_INFO = 10;
    public static final int PROFILE_GROUP_EMAIL = 5;
    public static final int PROFILE_GROUP_CONTACTS = 20;
    public static final int PROFILE_GROUP_FINANCIAL_INFO = 30;
    public static final int PROFILE_GROUP_CITIES = 40;
    public static final int PROFILE_GROUP_ADDITIONAL_ATTRIBUTES = 15;
    public static final int PROFILE_GROUP_EDUCATION = 13;
    public static final int PROFILE_GROUP_PASSWORD = 25;

    /**
     * Zero marks the unknown type; the others are 10, 20, 40, 50 and 70, leaving gaps at 30 and
     * 60.
     */
    public static final int PROFILE_ITEM_TYPE_UNKNOWN = 0;
    public static final int PROFILE_ITEM_TYPE_EMAIL = 10;
    public static final int PROFILE_ITEM_TYPE_EDITABLE = 20;
    public static final int PROFILE_ITEM_TYPE_HEADLINE = 40;
    public static final int PROFILE_ITEM_TYPE_ADDITIONAL_ATTRIBUTE = 50;
    public static final int PROFILE_ITEM_TYPE_SELECT = 70;

    /**
     * The profile item ids below are all distinct from one another, but some equal ids from other
     * groups, e.g. 100 here and EVENT_ITEM_ID_CLIENT_LAST_NAME, so an id alone does not say which
     * list it comes from.
     */
    public static final int PROFILE_ITEM_ID_HEADLINE = 100;
    public static final int PROFILE_ITEM_ID_FIRST_NAME = 120;
    public static final int PROFILE_ITEM_ID_MIDDLE_NAME = 125;
    public static final int PROFILE_ITEM_ID_LAST_NAME = 110;
    public static final int PROFILE_ITEM_ID_BIRTHDAY = 130;
    public static final int PROFILE_ITEM_ID_GROUP_ID = 170;

    public static final int PROFILE_ITEM_ID_EMAIL = 210;
    public static final int PROFILE_ITEM_ID_PASSWORD = 260;

    public static final int PROFILE_ITEM_ID_SITE = 230;
    public static final int PROFILE_ITEM_ID_PHONE = 200;
    public static final int PROFILE_ITEM_ID_FACEBOOK_URL = 240;
    public static final int PROFILE_ITEM_ID_VKONTAKTE_URL = 250;
    public static final int PROFILE_ITEM_ID_INSTAGRAM_URL = 220;

    public static final int PROFILE_ITEM_ID_INSTITUTE = 140;
    public static final int PROFILE_ITEM_ID_FACULTY = 150;
    public static final int PROFILE_ITEM_ID_PROGRAM = 160;


    /**
     * At 430 it sits far above every other profile item id, whose highest is otherwise 260.
     */
    public static final int PROFILE_ITEM_ID_ATTRIBUTE = 430;

    /**
     * Типы элементов в списке менеджера
     */
    //manager
    public static final int MANAGER_ITEM_TYPE_FIRST = 0;
    /**
     * Manager entry types run from 0 to 40 in steps of 10, declared in ascending order.
     */
    public static final int MANAGER_ITEM_TYPE_PHONE = 10;
    public static final int MANAGER_ITEM_TYPE_EMAIL = 20;
    public static final int MANAGER_ITEM_TYPE_URL = 30;
    public static final int MANAGER_ITEM_TYPE_COPY = 40;

    /**
     * Периоды для фильтрации статистики
     */
    //filters
    public static final int STAT_FILTER_LAST_30_DAYS = 0;
    /**
     * Periods run from 0 to 60 in steps of 10, ending with the custom period.
     */
    public static final int STAT_FILTER_CURRENT_MONTH = 10;
    public static final int STAT_FILTER_LAST_MONTH = 20;
    public static final int STAT_FILTER_LAST_12_MONTH = 30;
    public static final int STAT_FILTER_CURRENT_YEAR = 40;
    public static final int STAT_FILTER_LAST_YEAR = 50;
    public static final int STAT_FILTER_CUSTOM = 60;

    /**
     * Типы и идентификаторы полей события
     */
    //event items
    public static final int EVENT_ITEM_TYPE_UNKNOWN = 0;
    /**
     * SWITCHABLE is 15, between POLINIZE (10) and EDITABLE (20). Type and id codes overlap: type
     * 10 equals EVENT_ITEM_ID_POLINIZE, and type 15 equals EVENT_ITEM_ID_IS_REMINDABLE.
     */
    public static final int EVENT_ITEM_TYPE_POLINIZE = 10;
    public static final int EVENT_ITEM_TYPE_EDITABLE = 20;
    public static final int EVENT_ITEM_TYPE_SWITCHABLE = 15;
    public static final int EVENT_ITEM_TYPE_EDITABLE_OBLIGATORY = 30;

    /**
     * Event field ids rise by 10 from 10 to 170 in declaration order, with 15 and 25 slotted in
     * after 10 and 20.
     */
    public static final int EVENT_ITEM_ID_POLINIZE = 10;
    public static final int EVENT_ITEM_ID_IS_REMINDABLE = 15;
    public static final int EVENT_ITEM_ID_TYPE = 20;
    public static final int EVENT_ITEM_ID_STATUS = 25;
    public static final int EVENT_ITEM_ID_EVENT_DATE = 30;
    public static final int EVENT_ITEM_ID_BUDGET = 40;
    public static final int EVENT_ITEM_ID_PREPAYMENT = 50;
    public static final int EVENT_ITEM_ID_SOURCE = 60;
    public static final int EVENT_ITEM_ID_CITY = 70;
    public static final int EVENT_ITEM_ID_VENUE = 80;
    public static final int EVENT_ITEM_ID_CLIENT_FIRST_NAME = 90;
    public static final int EVENT_ITEM_ID_CLIENT_LAST_NAME = 100;
    public static final int EVENT_ITEM_ID_COMPANY = 110;
    public static final int EVENT_ITEM_ID_POSITION = 120;
    public static final int EVENT_ITEM_ID_PHONE = 130;
    public static final int EVENT_ITEM_ID_EMAIL = 140;
    public static final int EVENT_ITEM_ID_SKYPE = 150;
    public static final int EVENT_ITEM_ID_SOCMED = 160;
    public static final int EVENT_ITEM_ID_COMMENTS = 170;

    /**
     * Уведомления
     */
    //push notifications
    public static final String NOTIFICATION_SCREEN_PROFILE = "profile";
    public static final String NOTIFICATION_TYPE = "type";
    /**
     * Holds the same string as NOTIFICATION_TYPE_SCREEN, so an equals check cannot tell the two
     * constants apart.
     */
    public static final String NOTIFICATION_SCREEN = "screen";
    public static final String NOTIFICATION_POST_ID = "post-id";
    public static final String NOTIFICATION_TYPE_SCREEN = "screen";
    public static final String NOTIFICATION_TYPE_NEW_POST = "new-post";
    public static final String NOTIFICATION_TYPE_MESSAGE_NEW = "new-order-message";

    //intent arguments
    public static final String INTENT_ARG_IS_FROM_NEW_POST = "INTENT_ARG_IS_FROM_NEW_POST";
    /**
     * Each key string equals its constant's name.
     */
    public static final String INTENT_ARG_POST = "INTENT_ARG_POST";
    public static final String INTENT_ARG_POST_ID = "INTENT_ARG_POST_ID";
    public static final String INTENT_ARG_FROM_PUSH = "INTENT_ARG_FROM_PUSH";
    public static final String INTENT_ARG_MENU_ITEM_ID = "INTENT_ARG_MENU_ITEM_ID";
}
