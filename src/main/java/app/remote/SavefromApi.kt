/*
 * Posts a video URL and page body as a URL-encoded form to savefrom.php; the reply comes back as
 * one raw string.
 */
package app.remote

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SavefromApi {

    @FormUrlEncoded
    @POST("savefrom.php")
    suspend fun submitPage(
        @Field("sf_url") videoUrl: String,
        @Field("pagebody") body: String,
        @Field("sf_submit") submit: String,
        @Field("new") isNew: Int,
        @Field("lang") lang: String,
        @Field("app") app: String
    ): String
}
