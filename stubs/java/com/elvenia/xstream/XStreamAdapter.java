// Stand-in for the outside elvenia library, as the editor uses it: the editor's XStream persistence, named by its class.
package com.elvenia.xstream;

public class XStreamAdapter {
}
