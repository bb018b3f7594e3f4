// Stand-in for the outside elvenia library, as the editor uses it: the editor's MySQL driver, named by its class.
package com.elvenia.mysql;

public class MySQLDriver {
}
