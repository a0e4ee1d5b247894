package app.browser.parser

import com.example.savefromNew.common.service.downloads.DownloadsManager
import com.google.gson.annotations.SerializedName

object DownloadsMapper {

    /**
     * Each URL entry becomes one DTO that shares the response's host and title; an empty urls list
     * gives an empty result.
     */
    fun toDownloadDtos(response: Downloads): List<DownloadsManager.DownloadDto> =
        response.urls.map {
            DownloadsManager.DownloadDto(
                url = it.url,
                domain = response.host.orEmpty(),
                name = response.meta?.title.orEmpty(),
                extension = it.name?.lowercase().orEmpty(),
                quality = it.subname.orEmpty(),
                hasAudio = it.noAudio != true,
                false,
            )
        }

    data class Downloads(
        @SerializedName("hosting") val host: String?,
        @SerializedName("meta") val meta: ResponseMeta?,
        @SerializedName("url") val urls: List<DownloadUrl>,
    ) {

        class ResponseMeta(@SerializedName("title") val title: String?)

        class DownloadUrl(
            @SerializedName("url") val url: String,
            @SerializedName("name") val name: String?,
            @SerializedName("subname") val subname: String?,
            @SerializedName("no_audio") val noAudio: Boolean?,
        )
    }
}
