/*
 * Carries a version check result: whether an update is needed, whether it is forced, and optional
 * release details.
 */
package com.galladex.net

data class VersionDTO(
    var needUpdate: Boolean,
    var newVersion: String? = null,
    var force: Boolean,
    var newVersionDesc: String? = null,
    var newVersionDownloadUrl: String? = null,
    var newVersionReleaseDate: String? = null
)
