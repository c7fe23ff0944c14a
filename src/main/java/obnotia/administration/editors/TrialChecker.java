/*
 * Enforces a trial period when constructed. It stores the first-run time in the user preferences
 * root under the key returned by HTMLEditor.getEditorVersion, and on later runs compares the
 * elapsed time with 30 days. If the period has passed, or the stored time lies in the future, it
 * shows a message and exits the process. Otherwise it writes the remaining whole days into the
 * controller's days label. Any throwable only sets the status label.
 */
package obnotia.administration.editors;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Performs the 30-day free trial check.
 */
class TrialChecker {
	public TrialChecker(DialogController editor) {
		this.editor = editor;
		try {
			Preferences p = Preferences.userRoot();
			String version = HTMLEditor.getEditorVersion();
			long currentTime = System.currentTimeMillis();
			long savedTime = p.getLong(version, 0);
			long trialPeriod = 2592000000L; // 30 days in milliseconds
			// A stored value of 0 means no time was stored yet, since 0 is the default passed to
			// getLong. 2592000000 ms divided by 86400000 ms per day shows 30 days.
			if(savedTime == 0){
				p.putLong(version, currentTime);
				DialogController.getDaysLabel(editor).setText(decode("")+(trialPeriod/(24*60*60*1000))+decode(""));
			}else{
				long timePassed = currentTime - savedTime;
				// A stored time later than now counts as expired. With 10.5 days elapsed, the
				// remaining 19.5 days of milliseconds divided by one day truncates to 19.
				if(timePassed > trialPeriod || savedTime > currentTime){
					javax.swing.JOptionPane.showMessageDialog(
							null,
							decode(""),
							decode(""),
							javax.swing.JOptionPane.INFORMATION_MESSAGE);
					System.exit(1);
				}else{
					DialogController.getDaysLabel(editor).setText(
							decode(
									"")+((trialPeriod - timePassed)/
							(24*60*60*1000))+decode(
									""));
				}
			}
			DialogController.getStatusLabel(editor).setText(
					decode(""));
		} catch(Throwable t) {
			DialogController.getStatusLabel(editor).setText(
					decode(""));
		};
	}

	private final DialogController editor;

	private static String decode(String input) {
		char[] array = input.toCharArray();
		for (int i = array.length, j = 0; j < i; j++) {
			array[j] ^= (char)((j%5==0)?98:(j%5==1)?66:(j%5==2)?38:(j%5==3)?24:98);
		}
		return new String(array);
	}
}
