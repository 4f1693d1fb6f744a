/*
 * Declares the backend endpoints as a Retrofit interface: each method maps to a path resolved
 * against the base URL that AppPresenter passes to AppClient.retrofit, and returns an unexecuted
 * Call whose body is parsed into JsonResponse<T>. Nothing is sent until the caller executes or
 * enqueues that Call. Form-encoded POSTs send each @Field parameter as a name=value pair. Every
 * user/ endpoint sends uid, the stored user's id that AppPresenter caches at attach time, as its
 * first field, and list endpoints add a page number. Composite objects such as a word, comment,
 * album or profile travel as a single string field rather than as separate fields.
 */
package com.solradex.sujian.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.model.FindBanner;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.model.MsgCommentBean;
import com.solradex.sujian.model.MsgFavBean;
import com.solradex.sujian.model.NoticeBean;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.TagData;
import com.solradex.sujian.model.UpdateInfo;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

/**
 * Api请求方法
 */
public interface ApiStores {

    //获取七牛token
    @FormUrlEncoded
    @POST("getQnToken")
    Call<JsonResponse<String>> getQnToken(@Field("bucket") String bucket);

    /**
     * Plain GET with no form or query fields; the body is parsed into a LogoInfo wrapped in
     * JsonResponse.
     */
    @GET("getLogo")
    Call<JsonResponse<LogoInfo>> getLogo();

    /**
     * The Java name differs from the path getAppUpdate, so match server logs by path; like getLogo
     * it sends no fields and sits outside the user/ prefix.
     */
    @GET("getAppUpdate")
    Call<JsonResponse<UpdateInfo>> getSjAppUpdate();


    /**
     * Sends the whole profile as one userInfo form field to sjLogin, outside the user/ prefix, and
     * takes no uid because the caller has none before login succeeds.
     */
    @FormUrlEncoded
    @POST("sjLogin")
    Call<JsonResponse<UserInfo>> login(
            @Field("userInfo") String userInfo);

    /**
     * 获取文章列表
     */
    @FormUrlEncoded
    @POST("user/getWordList")
    Call<JsonResponse<List<WordBean>>> getWordList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取一周热文
     */
    @FormUrlEncoded
    @POST("user/getWeekHotWordList")
    Call<JsonResponse<List<WordBean>>> getWeekHotWordList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取某个标签内的文章
     */
    @FormUrlEncoded
    @POST("user/getUserTagWordList")
    Call<JsonResponse<List<WordBean>>> getUserTagWordList(@Field("uid") int uid, @Field("userid") int userid, @Field("tagid") int tagid, @Field("page") int page);

    /**
     * 获取用户的标签
     */
    @FormUrlEncoded
    @POST("user/getUserTagList")
    Call<JsonResponse<List<TagBean>>> getUserTagList(@Field("uid") int uid, @Field("userid") int userid, @Field("page") int page);

    /**
     * 审核文章内容
     */
    @FormUrlEncoded
    @POST("user/checkWord")
    Call<JsonResponse<WordBean>> checkWord(@Field("uid") int uid, @Field("content") String content);

    /**
     * 获取用户详情
     */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Call<JsonResponse<UserInfo>> getUserInfo(@Field("uid") int uid, @Field("userid") int userid);

    /**
     * 用户文集列表
     */
    @FormUrlEncoded
    @POST("user/getNewUserAlbumList")
    Call<JsonResponse<List<WordAlbum>>> getUserAlbumList(@Field("uid") int uid, @Field("userid") int userid, @Field("page") int page);

    /**
     * 用户原创文章列表
     */
    @FormUrlEncoded
    @POST("user/getUserOriginalWordList")
    Call<JsonResponse<List<WordBean>>> getUserOriginalWordList(@Field("uid") int uid, @Field("userid") int userid, @Field("page") int page);

    /**
     * 用户文章列表
     */
    @FormUrlEncoded
    @POST("user/getUserWordList")
    Call<JsonResponse<List<WordBean>>> getUserWordList(@Field("uid") int uid, @Field("userid") int userid, @Field("page") int page);

    /**
     * uid is the requester and userid the profile being viewed; type and page are forwarded
     * unchanged, and the result is parsed as a list of FriendBean.
     */
    @FormUrlEncoded
    @POST("user/getUserFriendList")
    Call<JsonResponse<List<FriendBean>>> getUserFriendList(@Field("uid") int uid, @Field("userid") int userid, @Field("type") int type, @Field("page") int page);

    /**
     * 搜索文章
     */
    @FormUrlEncoded
    @POST("user/getSearchWordList")
    Call<JsonResponse<List<WordBean>>> getSearchWordList(@Field("uid") int uid, @Field("page") int page, @Field("keyword") String keyword);

    /**
     * 获取标签文章列表数据
     */
    @FormUrlEncoded
    @POST("user/getTagData")
    Call<JsonResponse<TagData>> getTagData(@Field("uid") int uid, @Field("tagType") int tagType, @Field("tagId") int tagId, @Field("page") int page);

    /**
     * wid selects one article, so the result is a single WordBean rather than a list and no page
     * field is sent.
     */
    @FormUrlEncoded
    @POST("user/getWordDetail")
    Call<JsonResponse<WordBean>> getWordDetail(@Field("uid") int uid, @Field("wid") int wid);

    /**
     * 搜索标签
     */
    @FormUrlEncoded
    @POST("user/searchTags")
    Call<JsonResponse<List<TagBean>>> searchTags(@Field("uid") int uid, @Field("page") int page, @Field("type") int type, @Field("keyword") String keyword);

    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("user/searchUsers")
    Call<JsonResponse<List<FriendBean>>> searchUsers(@Field("uid") int uid, @Field("page") int page, @Field("keyword") String keyword);

    /**
     * 发现页标签列表
     */
    @FormUrlEncoded
    @POST("user/getFindTagList")
    Call<JsonResponse<List<TagBean>>> getFindTagList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取发现页banner
     */
    @FormUrlEncoded
    @POST("user/v16/getFindBanner")
    Call<JsonResponse<List<FindBanner>>> getFindBanner(@Field("uid") int uid);

    /**
     * 获取热门作者
     */
    @FormUrlEncoded
    @POST("user/getHotAuthorList")
    Call<JsonResponse<List<TagBean>>> getHotAuthorList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取热门文集
     */
    @FormUrlEncoded
    @POST("user/getHotAlbumList")
    Call<JsonResponse<List<WordAlbum>>> getHotAlbumList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 我的文集
     */
    @FormUrlEncoded
    @POST("user/getMineAlbumList")
    Call<JsonResponse<List<WordAlbum>>> getMineAlbumList(@Field("uid") int uid);

    /**
     * 获取字体
     */
    @FormUrlEncoded
    @POST("user/getFonts")
    Call<JsonResponse<String>> getFonts(@Field("uid") int uid);


    /**
     * 更新图片资源的使用数量统计
     */
    @FormUrlEncoded
    @POST("user/updatePicCount")
    Call<JsonResponse<String>> updatePicCount(@Field("uid") int uid, @Field("id") int id);


    /**
     * 添加文章
     */
    @FormUrlEncoded
    @POST("user/addWord")
    Call<JsonResponse<WordBean>> addWord(@Field("uid") int uid, @Field("word") String word);

    /**
     * 删除文章
     */
    @FormUrlEncoded
    @POST("user/delWord")
    Call<JsonResponse<String>> delWord(@Field("uid") int uid, @Field("word") String word);

    /**
     * 收藏文章
     */
    @FormUrlEncoded
    @POST("user/collectWord")
    Call<JsonResponse<WordBean>> collectWord(@Field("uid") int uid, @Field("html") String html);

    /**
     * 更新个人资料
     */
    @FormUrlEncoded
    @POST("user/v14/updateUserInfo")
    Call<JsonResponse<String>> updateUserInfo(@Field("uid") int uid, @Field("userInfo") String userInfo, @Field("oldUserInfo") String oldUserInfo);

    /**
     * 更新标签
     */
    @FormUrlEncoded
    @POST("user/updateTagBean")
    Call<JsonResponse<String>> updateTagBean(@Field("uid") int uid, @Field("tagBean") String tagBean, @Field("oldPic") String oldPic, @Field("tagType") int tagType);

    /**
     * The Java name getCommentList posts to user/getWordCommentList; wid picks the article, while
     * sortType and page are forwarded unchanged, and the reply is parsed as a list of WordComment.
     */
    @FormUrlEncoded
    @POST("user/getWordCommentList")
    Call<JsonResponse<List<WordComment>>> getCommentList(@Field("uid") int uid, @Field("wid") int wid, @Field("sortType") int sortType, @Field("page") int page);

    /**
     * 获取点赞列表
     */
    @FormUrlEncoded
    @POST("user/getMsgFavList")
    Call<JsonResponse<List<MsgFavBean>>> getMsgFavList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("user/getMsgCommentList")
    Call<JsonResponse<List<MsgCommentBean>>> getMsgCommentList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 获取通知消息
     */
    @FormUrlEncoded
    @POST("user/getMsgNoticeList")
    Call<JsonResponse<List<NoticeBean>>> getMsgNoticeList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 我的阅读记录
     */
    @FormUrlEncoded
    @POST("user/getMyReadWordList")
    Call<JsonResponse<List<WordBean>>> getMyReadWordList(@Field("uid") int uid, @Field("page") int page);

    /**
     * 用户喜欢的文章
     */
    @FormUrlEncoded
    @POST("user/getUserFavWordList")
    Call<JsonResponse<List<WordBean>>> getUserFavWordList(@Field("uid") int uid, @Field("userid") int userid, @Field("page") int page);


    /**
     * 赞评论
     */
    @FormUrlEncoded
    @POST("user/zanComment")
    Call<JsonResponse<String>> zanComment(@Field("uid") int uid, @Field("cid") int cid, @Field("dataId") int dataId, @Field("zaned") int zaned);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("user/addWordComment")
    Call<JsonResponse<WordComment>> addWordComment(@Field("uid") int uid, @Field("wordComment") String wordComment);

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("user/delComment")
    Call<JsonResponse<String>> delComment(@Field("uid") int uid, @Field("id") int id);

    /**
     * 创建文集
     */
    @FormUrlEncoded
    @POST("user/addWordAblum")
    Call<JsonResponse<WordAlbum>> addWordAblum(@Field("uid") int uid, @Field("wordAblum") String wordAblum);

    /**
     * 删除文集
     */
    @FormUrlEncoded
    @POST("user/delMineAlbum")
    Call<JsonResponse<String>> delMineAlbum(@Field("uid") int uid, @Field("ids") String ids);

    /**
     * 更新文集
     */
    @FormUrlEncoded
    @POST("user/updateWordAblum")
    Call<JsonResponse<String>> updateWordAblum(@Field("uid") int uid, @Field("wordAblum") String wordAblum, @Field("oldPic") String oldPic);

    /**
     * 添加文章到文集
     */
    @FormUrlEncoded
    @POST("user/addWordToAlbum")
    Call<JsonResponse<String>> addWordToAlbum(@Field("uid") int uid, @Field("wordAlbumItem") String wordAlbumItem);

    /**
     * 获取文集内的文章列表
     */
    @FormUrlEncoded
    @POST("user/getAlbumWordList")
    Call<JsonResponse<List<WordBean>>> getAlbumWordList(@Field("uid") int uid, @Field("aid") int aid, @Field("page") int page);

    /**
     * 从文集移除文章
     */
    @FormUrlEncoded
    @POST("user/removeAlbumWord")
    Call<JsonResponse<String>> removeAlbumWord(@Field("uid") int uid, @Field("aid") int aid, @Field("wid") int wid);

    /**
     * 更新文章主图
     */
    @FormUrlEncoded
    @POST("user/updateWordPic")
    Call<JsonResponse<String>> updateWordPic(@Field("uid") int uid, @Field("oldPic") String oldPic, @Field("pic") String pic, @Field("wid") int wid);

    /**
     * 拉黑某人
     */
    @FormUrlEncoded
    @POST("user/pullBlack")
    Call<JsonResponse<String>> pullBlack(@Field("uid") int uid, @Field("userid") int userid);

    /**
     * 关注或取消关注某人
     */
    @FormUrlEncoded
    @POST("user/followUser")
    Call<JsonResponse<String>> followUser(@Field("uid") int uid, @Field("userid") int userid, @Field("follow") int follow);

    /**
     * 点赞文章
     */
    @FormUrlEncoded
    @POST("user/favWord")
    Call<JsonResponse<String>> favWord(@Field("uid") int uid, @Field("wid") int wid, @Field("userid") int userid, @Field("type") int type);

    /**
     * 更新文章的最后一次热文时间
     */
    @FormUrlEncoded
    @POST("user/updateWordHot")
    Call<JsonResponse<String>> updateWordHot(@Field("uid") int uid, @Field("wid") int wid);

    /**
     * Sends only uid and expects a String body; LoginActivity.initView calls its presenter's
     * loginOut each time the login screen is built.
     */
    @FormUrlEncoded
    @POST("user/loginOut")
    Call<JsonResponse<String>> loginOut(@Field("uid") int uid);

    /**
     * Records that user uid read article wid; the reply is only a String, so no updated record
     * comes back to the caller.
     */
    @FormUrlEncoded
    @POST("user/addReadRecord")
    Call<JsonResponse<String>> addReadRecord(@Field("uid") int uid, @Field("wid") int wid);

    /**
     * Unlike every user/ endpoint, this GET sends no uid or other field, so the request carries no
     * user id in its form data.
     */
    @GET("checkUserState")
    Call<JsonResponse<String>> checkUserState();
}
