package app.quadalio.events;

import com.soltator.jsonModels.NetPromoterPrompt;

/** Asks for the server's prompt (net promoter score, then app rating); prompt holds the last one loaded. */
public class NetPromoterRequestEvent {
    public static NetPromoterPrompt prompt;
}
