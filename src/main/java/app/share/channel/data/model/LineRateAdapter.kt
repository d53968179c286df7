package app.share.channel.data.model

/** A share channel of the share dialog: its id, name and icon. */
class LineRateAdapter(val channelId: Int, val channelName: String, val channelImage: Int)
