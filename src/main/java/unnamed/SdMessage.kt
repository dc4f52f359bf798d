package unnamed

/** The camera's answer to the photo max digital zoom query (14), laid out as the video one (13). */
class SdMessage : AiMessage()
