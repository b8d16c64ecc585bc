/*
 * Mutable fields for one upload, read by REDataUpload when building the request.
 */
package com.melreTia.reassociation.model

class REDataUploadModel {
    var deviceSerial = ""
    var imageUploaded = false
    var coolerInstallationImage = ""
    var description = ""
    var data = ""
    var status = false

    var retry5 = false
}
