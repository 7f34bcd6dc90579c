/*
 * Lazily created singleton that holds server addresses in public mutable fields. Field
 * initializers run top to bottom when the instance is built, so each derived field takes
 * BASE_URL's value at that moment. Each endpoint method joins its current base field with a fixed
 * path on every call. Some methods end in a slash so that an id can be appended.
 */
package com.cn.talvivia.base;

import com.cn.talvivia.BuildConfig;

/**
 * 接口地址。EDU_API、AUTH、DETE_SERVICE 由 BASE_URL 派生（ChooseApiDialog 改过后重新赋值），
 * 所以每个接口方法在调用时才拼出地址。
 * 初始值取自 BuildConfig；设置了 Java 系统属性 talvivia.baseUrl / talvivia.nettyHost /
 * talvivia.nettyPort / talvivia.websocketUrl 时以属性为准（本地运行与测试指向 127.0.0.1）。
 */
public class ApiConsts {

    private static ApiConsts sInstance;

    /**
     * Computed once at class load from the build flavor and not recomputed afterwards.
     */
    public static boolean isPolice = "police".equals(BuildConfig.FLAVOR);

    /**
     * A set system property wins over the BuildConfig value; it is read only when the instance is
     * constructed.
     */
    public String BASE_URL = System.getProperty("talvivia.baseUrl", BuildConfig.BASE_URL);
    /**
     * Copies the starting value and does not follow later changes to BASE_URL.
     */
    public String BASE_URL_TEST = BASE_URL;
    /**
     * For example, a BASE_URL of "B" gives "B/eduapi"; assigning BASE_URL later leaves this string
     * as it was.
     */
    public String EDU_API = BASE_URL + "/eduapi";
    public String AUTH = BASE_URL + "/auth";
    public String DETE_SERVICE = BASE_URL + "/dete-service";
    public String NETTY_HOST = System.getProperty("talvivia.nettyHost", BuildConfig.NETTY_HOST);
    /**
     * Copies the starting host and does not follow later changes to NETTY_HOST.
     */
    public String NETTY_HOST_TEST = NETTY_HOST;
    /**
     * A non-numeric property makes parseInt throw NumberFormatException, so getInstance fails;
     * "9000" gives 9000.
     */
    public int NETTY_PORT = Integer.parseInt(System.getProperty("talvivia.nettyPort", String.valueOf(BuildConfig.NETTY_PORT)));
    public int NETTY_PORT_TEST = NETTY_PORT;
    public String WEBSOCKET_URL = System.getProperty("talvivia.websocketUrl", BuildConfig.WEBSOCKET_URL);

    private ApiConsts() {
    }

    /**
     * The lock makes concurrent first calls create only one instance.
     */
    public static synchronized ApiConsts getInstance() {
        if (sInstance == null) {
            sInstance = new ApiConsts();
        }
        return sInstance;
    }

    //七牛：GET 取上传凭证，POST（multipart：file、token、key）上传
    public String qiniuToken() {
        // One path serves both the token GET and the upload POST; the HTTP method decides which.
        return BASE_URL + "/qiniu/upload";
    }

    //上传文件的访问域名，上传返回的 key 拼在其后
    public String fileHost() {
        // Ends with a slash so that the key returned by an upload can be appended directly.
        return BASE_URL + "/files/";
    }

    //账号
    public String login() {
        return AUTH + "/login";
    }

    public String loginWithSmsCode() {
        return AUTH + "/login/sms";
    }

    public String smsCode() {
        return AUTH + "/sms-code";
    }

    public String logout() {
        return AUTH + "/logout";
    }

    public String password() {
        return AUTH + "/user/password";
    }

    public String userDetail() {
        return AUTH + "/user/detail";
    }

    public String updateUserInfo() {
        return AUTH + "/user/info";
    }

    public String updateAvatar() {
        return AUTH + "/user/avatar";
    }

    //版本检查
    public String checkVersion() {
        return EDU_API + "/version";
    }

    //首页
    public String banner() {
        return EDU_API + "/banners";
    }

    public String schoolList() {
        return EDU_API + "/tenants";
    }

    public String switchSchool() {
        return EDU_API + "/tenants/switch";
    }

    public String professionalList() {
        return EDU_API + "/professionals";
    }

    /**
     * 后接专业 id
     */
    public String professionalDetail() {
        // Used as professionalDetail() + id.
        return EDU_API + "/professionals/";
    }

    public String coursesList() {
        return EDU_API + "/courses";
    }

    /**
     * 后接课程 id（及 /validate-items 等）
     */
    public String courseDetail() {
        // Used as, for example, courseDetail() + id + "/validate-items".
        return EDU_API + "/courses/";
    }

    /**
     * 后接目录条目 id（及 /scores：GET 成绩统计，POST 提交测验答案）
     */
    public String courseDetail_Item() {
        // Used as courseDetail_Item() + id + "/scores"; GET and POST on that path do different
        // things.
        return EDU_API + "/course-items/";
    }

    public String comments() {
        return EDU_API + "/comments";
    }

    public String collect() {
        return EDU_API + "/collects";
    }

    public String myCollect() {
        return EDU_API + "/collects/mine";
    }

    //学习
    public String studyTime() {
        return EDU_API + "/study/time";
    }

    public String studyRecord() {
        return EDU_API + "/study/records";
    }

    public String postVideoProgress() {
        return EDU_API + "/study/video-progress";
    }

    //班级
    public String mineClassInfo() {
        return EDU_API + "/classes/mine";
    }

    public String classList() {
        return EDU_API + "/classes";
    }

    public String studentList() {
        return EDU_API + "/classes/students";
    }

    public String courseList() {
        return EDU_API + "/classes/courses";
    }

    public String courseList_Pratice() {
        return EDU_API + "/classes/courses/practice";
    }

    public String studentProgress() {
        return EDU_API + "/classes/progress";
    }

    public String grade() {
        return EDU_API + "/grades";
    }

    //错题
    public String courseList_Wrong() {
        return EDU_API + "/wrong/courses";
    }

    /**
     * 后接课程 id + "/items"
     */
    public String courseList_Wrong_Item() {
        // Used as courseList_Wrong_Item() + courseId + "/items".
        return EDU_API + "/wrong/courses/";
    }

    /**
     * 后接条目 id + "/questions"
     */
    public String courseList_Wrong_Detail() {
        // Used as courseList_Wrong_Detail() + itemId + "/questions".
        return EDU_API + "/wrong/items/";
    }

    //考试
    public String paperList() {
        return EDU_API + "/exams";
    }

    public String paperList_Course() {
        return EDU_API + "/exams/course";
    }

    public String examCourse() {
        return EDU_API + "/exams/courses";
    }

    public String examPaper() {
        return EDU_API + "/exams/paper";
    }

    public String examPaper_Detail() {
        return EDU_API + "/exams/paper/detail";
    }

    public String submitPaper_Exam() {
        return EDU_API + "/exams/submit";
    }

    //无人机、场地、飞行记录、飞行检查
    public String droneInfo() {
        // The DETE_SERVICE methods read that field on each call, so a reassigned value applies at
        // once.
        return DETE_SERVICE + "/uav/mine";
    }

    public String bind() {
        return DETE_SERVICE + "/uav/bind";
    }

    public String partLifeList() {
        return DETE_SERVICE + "/uav/parts";
    }

    public String updatePartLife() {
        return DETE_SERVICE + "/uav/parts/update";
    }

    public String filedInfo() {
        return DETE_SERVICE + "/fields/mine";
    }

    public String updateFieldInfo() {
        return DETE_SERVICE + "/fields";
    }

    /**
     * 后接成绩记录 id（飞行轨迹，或测验的历史试卷）
     */
    public String flyTrack() {
        // Used as flyTrack() + recordId.
        return DETE_SERVICE + "/records/";
    }

    public String flyCheckList_Before() {
        return DETE_SERVICE + "/fly-check/items/before";
    }

    public String flyCheckList_After() {
        return DETE_SERVICE + "/fly-check/items/after";
    }

    public String submitFlyCheck() {
        return DETE_SERVICE + "/fly-check/submit";
    }

    public String noticeStudentFlyCheck() {
        return DETE_SERVICE + "/fly-check/notice";
    }

    /**
     * 后接学员的用户 id
     */
    public String getFlyCheckState() {
        // Used as getFlyCheckState() + userId.
        return DETE_SERVICE + "/fly-check/state/";
    }
}
