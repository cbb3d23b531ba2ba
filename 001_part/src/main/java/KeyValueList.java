/*
 * The key and value pairs of one message or component XML file, kept in the order they were
 * added. Keys may hold spaces, as in "InputMsgID 1".
 */
import java.util.ArrayList;

class KeyValueList {
	ArrayList<String> keys = new ArrayList<String>();
	ArrayList<String> values = new ArrayList<String>();

	void addPair(String key, String value) {
		keys.add(key);
		values.add(value);
	}
}
