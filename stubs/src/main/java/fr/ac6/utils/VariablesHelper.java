// Stand-in for the maker's VariablesHelper, written from its callers (not the maker's code)
package fr.ac6.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expansion of ${VAR} references in maps of variables
 */
public class VariablesHelper {

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}"); //$NON-NLS-1$

	/**
	 * @return one map of all the given maps (a later map wins), its ${VAR} references expanded
	 */
	@SafeVarargs
	public static Map<String, String> evalUnifiedMapVariables(Map<String, String>... maps) {
		Map<String, String> unified = new HashMap<>();
		for (Map<String, String> map : maps) {
			unified.putAll(map);
		}
		return evalMapEnvp(unified);
	}

	/**
	 * @return a copy of the map whose values have their ${VAR} references to the map's variables expanded, nested
	 *         ones included; a reference to an unknown variable is kept, to be expanded later
	 */
	public static Map<String, String> evalMapEnvp(Map<String, String> map) {
		Map<String, String> result = new HashMap<>(map);
		// each pass expands one level of nesting; a self reference stops growing after size passes
		for (int pass = 0; pass < result.size(); pass++) {
			boolean changed = false;
			for (Map.Entry<String, String> entry : result.entrySet()) {
				String value = expand(entry.getValue(), result);
				if (value != null && !value.equals(entry.getValue())) {
					entry.setValue(value);
					changed = true;
				}
			}
			if (!changed) {
				break;
			}
		}
		return result;
	}

	private static String expand(String value, Map<String, String> variables) {
		if (value == null) {
			return null;
		}
		Matcher matcher = VARIABLE.matcher(value);
		StringBuilder expanded = new StringBuilder();
		while (matcher.find()) {
			String variable = variables.get(matcher.group(1));
			matcher.appendReplacement(expanded, Matcher.quoteReplacement(variable != null ? variable : matcher.group()));
		}
		matcher.appendTail(expanded);
		return expanded.toString();
	}

}
