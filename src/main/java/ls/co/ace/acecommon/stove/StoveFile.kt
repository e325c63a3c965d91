package ls.co.ace.acecommon.stove

// StoveFile & metadata like Timestamp of when the file is last modified
data class StoveFile(val byteArray: ByteArray, val lastModified : Long)
