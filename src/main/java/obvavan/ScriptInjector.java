package obvavan;

import omidcore.HtmlScriptBuilder;

/**
 * Injects script content into a given HTML document.
 */
public final class ScriptInjector {

    /**
     * Arguments pass straight to HtmlScriptBuilder, with script content first.
     */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        return HtmlScriptBuilder.build(scriptContent, html);
    }
}
