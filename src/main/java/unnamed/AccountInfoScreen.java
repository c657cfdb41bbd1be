/*
 * Builds one of three account forms on entry, chosen by the static mode: guest registration (2),
 * password change with real name, ID number and phone (0), or those three security fields alone
 * (1). Submit buttons call submitAccount, submitChangePassword or submitProfile. Each reads the
 * inputs array by index and validates in a fixed order. On failure it shows an alert with the
 * first error; on success it sends a UserProfile through AccountService and switches to the game
 * view. Server replies arrive in onValueChanged, which saves credentials and confirms, or hides
 * progress and rebuilds the form.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Button;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

public final class AccountInfoScreen extends AbstractState implements
		ItemEventListener, DisplayListener {
	// 帐号安全信息及游客注册页面
	public static AccountInfoScreen instance;

	/**
	 * Must be set before onEnter runs; 0, 1 and 2 pick the form, and any other value builds
	 * nothing and leaves dialog and inputs as they were.
	 */
	public static byte mode;
	public ScrollableContainer dialog;
	/**
	 * Replaced on every onEnter, so the submit methods read the fields of the current form; their
	 * indexes follow the creation order in onEnter.
	 */
	public TextInputItem[] inputs;
	public Button2[] buttons;

	/**
	 * Puts GameView back as the current display on each tick.
	 */
	@Override
	public final void onTick() {
		GameMidlet.display.setCurrent(GameView.getInstance());
	}

	@Override
	public final void onExit() {

	}

	@Override
	public final void onEnter() {
		// 进入的时候的情况，对应三种模式
		switch (mode) {
		// create account info，创建游戏基本账户信息
		case 2:
			// Guest form: indexes 0 role name, 1 account, 2 password, 3 confirmation, as
			// submitAccount reads them. Only a submit button is added here, with no cancel button.
			dialog = new ScrollableContainer("游客补填");
			dialog.addItem(new AlertItem("", "您的帐号为临时帐号,为确保您的角色能正常保存,请补填您的角色信息及帐号信息。"));
			int fieldCount = 4;
			inputs = new TextInputItem[fieldCount];
			// 角色名
			int idx = 0;
			inputs[idx] = new TextInputItem(GameUi.uiHandler, "角色名", "", 5,
					0,GameScreen2.screenWidth);

			// 帐号
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "帐号", "",11,
					0,GameScreen2.screenWidth);

			// 密码
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "密码", "",16,
					0,GameScreen2.screenWidth);

			// 确认密码
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "确认密码", "",16,
					0,GameScreen2.screenWidth);

			dialog.addItem(inputs[0]);

			dialog.addItem(new AlertItem("", "帐号信息(必填)"));
			dialog.addItem(inputs[1]);
			dialog.addItem(inputs[2]);
			dialog.addItem(inputs[3]);
			dialog.addItem(new AlertItem("", "帐号长度为6-11数字和英文字母，密码长度为6-16数字和英文字母,不能包含特殊字符。"));

			dialog.listener = this;

			Button submitButton = new Button(TestShuShan.getInstance());
			submitButton.setText("提交");

			dialog.addLabeledView(submitButton, "");

			submitButton.setOnClickListener(new SubmitAccountClickListener(this));

			GameMidlet.display.setCurrent(dialog);

			break;
		// password info，修改密码
		case 0:
			// Password-change form: indexes 0 real name, 1 ID number, 2 phone, 3 old password, 4
			// new password, 5 confirmation, matching what submitChangePassword reads.
			dialog = new ScrollableContainer("修改密码");
			dialog.addItem(new AlertItem("", "请填写您的帐号安全信息:"));

			fieldCount = 6;
			inputs = new TextInputItem[fieldCount];
			idx = 0;

			// 真实姓名
			inputs[idx] = new TextInputItem(GameUi.uiHandler, "真实姓名", "", 10, 0,
					GameScreen2.screenWidth);
			// 身份证号
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "身份证号", "",18,
					0,GameScreen2.screenWidth);
			// 手机
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "手机号码", "", 11, 0,
					GameScreen2.screenWidth);

			// 原密码
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "原密码", "", 16, 0,
					GameScreen2.screenWidth);

			// 新密码
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "新密码", "", 16, 0,
					GameScreen2.screenWidth);

			// 确认密码
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "确认密码", "", 16, 0,
					GameScreen2.screenWidth);

			dialog.addItem(inputs[0]);
			dialog.addItem(inputs[1]);
			dialog.addItem(inputs[2]);

			dialog.addItem(new AlertItem("", "修改密码:"));
			dialog.addItem(inputs[3]); // 原来的密码
			dialog.addItem(inputs[4]); // 新的密码
			dialog.addItem(inputs[5]); // 确认密码

			dialog.addItem(new AlertItem("", "帐号长度为6-11数字和英文字母，密码长度为6-16数字和英文字母,不能包含特殊字符。"));

			dialog.listener = this;

			Button submitButton1 = new Button(TestShuShan.getInstance());
			submitButton1.setText("提交");

			Button cancelButton1 = new Button(TestShuShan.getInstance());
			cancelButton1.setText("取消");

			dialog.addLabeledView(submitButton1, "");
			dialog.addLabeledView(cancelButton1, "");

			submitButton1.setOnClickListener(new SubmitPasswordClickListener(this));
			// Cancel skips the change and goes straight into the game through enterGame.
			cancelButton1.setOnClickListener(new CancelClickListener2(this));

			GameMidlet.display.setCurrent(dialog);

			break;
		// 个人信息
		case 1:
			// Profile form: indexes 0 real name, 1 ID number, 2 phone, read by submitProfile; its
			// cancel button also enters the game without sending anything.
			dialog = new ScrollableContainer("补填资料");

			dialog.addItem(new AlertItem("", "请填写您的帐号安全信息:"));
			fieldCount = 3;
			inputs = new TextInputItem[fieldCount];
			idx = 0;

			// 真实姓名
			inputs[idx] = new TextInputItem(GameUi.uiHandler, "真实姓名", "", 10, 0,
					GameScreen2.screenWidth);
			// 身份证号
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "身份证号", "",18,
					0,GameScreen2.screenWidth);
			// 手机
			inputs[++idx] = new TextInputItem(GameUi.uiHandler, "手机号码", "", 11, 0,
					GameScreen2.screenWidth);

			dialog.addItem(inputs[0]);
			dialog.addItem(inputs[1]);
			dialog.addItem(inputs[2]);

			dialog.addItem(new AlertItem("", "请牢记您的帐号安全信息资料,并妥善保管您的信息,以防被他人盗用。"));

			dialog.listener = this;

			Button submitButton2 = new Button(TestShuShan.getInstance());
			submitButton2.setText("提交");

			Button cancelButton2 = new Button(TestShuShan.getInstance());
			cancelButton2.setText("取消");

			dialog.addLabeledView(submitButton2, "");
			dialog.addLabeledView(cancelButton2, "");

			submitButton2.setOnClickListener(new SubmitProfileClickListener(this));
			cancelButton2.setOnClickListener(new ReturnClickListener(this));

			GameMidlet.display.setCurrent(dialog);
			break;
		}
	}

	/**
	 * Handles server replies keyed by indexWithin. The three success branches switch to the game
	 * view and show a confirmation. 12677, 12683 and 12685 hide the progress indicator and call
	 * onEnter, which rebuilds the form for the current mode with empty fields.
	 */
	@Override
	public final void onValueChanged(AbstractMessage msg, short indexWithin) {
		switch (indexWithin) {
		// account info updated
		case 12675:
			// msg is cast to UserProfile, so this code must arrive with that message type; the
			// reply's account and password become the saved credentials.
			UserProfile profile = (UserProfile) msg;
			String account = profile.getAccount();
			String passwd = profile.getPasswd();
			// The account goes into GlobalConfig.serverAddress and the password into
			// GlobalConfig.serverName, so later readers of those fields see the new credentials.
			GlobalConfig.serverAddress = account;
			GlobalConfig.serverName = passwd;
			// the title page logs in with the new account
			MainGameScreen.accountField.getNeighbor(account);
			MainGameScreen.passwordField.getNeighbor(passwd);
			
			// The reply's id is kept in PageManager.pageIndex, which submitChangePassword and
			// submitProfile later send as the profile id.
			PageManager.getInstance().pageIndex = profile.getId();
			
			// save user name and password to record!
			AccountData accountData = new AccountData();
			accountData.account = account;
			accountData.password = passwd;
			// The encoded AccountData is stored in a DataRecord named "account", with
			// rememberPassword turned off.
			accountData.rememberPassword = false;

			byte[] buffer = accountData.toBytes();
			DataRecord data = new DataRecord("account");
			data.data = buffer;
			RecordStoreManager.saveRecord((byte) 0, data);

			GameUi.hideProgress();

			// Repeats the steps of enterGame before showing the confirmation dialog.
			GameMidlet.display.setCurrent(GameView.getInstance());
			ConnectionManager.getInstance().setState((byte) 2);
			GameUi.getInstance().getOverlayCanvas().setEnabled(false);
			GameUi.getInstance().getMainCanvas().setEnabled(true);

			ConnectionManager.getInstance().showDialog(true,"恭喜您已经成为傲视蜀山中的一员。");
			break;
			
		// Rebuilds the guest form from scratch, so everything the player typed is cleared and must
		// be entered again.
		case 12677:
			GameUi.hideProgress();
			onEnter();
			break;
			
		// password changed
		case 12681:
			// Unlike account creation, only the password field of the title page is updated here,
			// and pageIndex is left unchanged.
			profile = (UserProfile) msg;
			account = profile.getAccount();
			passwd = profile.getPasswd();
			GlobalConfig.serverAddress = account;
			GlobalConfig.serverName = passwd;
			// the title page logs in with the new password
			MainGameScreen.passwordField.getNeighbor(passwd);
			
			// save user name and password to record!
			accountData = new AccountData();
			accountData.account = account;
			accountData.password = passwd;
			accountData.rememberPassword = false;

			buffer = accountData.toBytes();
			data = new DataRecord("account");
			data.data = buffer;
			RecordStoreManager.saveRecord((byte) 0, data);

			GameUi.hideProgress();

			GameMidlet.display.setCurrent(GameView.getInstance());
			ConnectionManager.getInstance().setState((byte) 2);
			GameUi.getInstance().getOverlayCanvas().setEnabled(false);
			GameUi.getInstance().getMainCanvas().setEnabled(true);
			
			ConnectionManager.getInstance().showDialog(true,"您的密码已经修改成功。");
			break;
		case 12683:
			GameUi.hideProgress();
			onEnter();
			break;
			
		// No profile is read or saved for this reply; it only enters the game and shows a
		// reminder.
		case 12679:
			// account info has full, can enter game
			GameMidlet.display.setCurrent(GameView.getInstance());
			ConnectionManager.getInstance().setState((byte) 2);
			GameUi.getInstance().getOverlayCanvas().setEnabled(false);
			GameUi.getInstance().getMainCanvas().setEnabled(true);
			
			ConnectionManager.getInstance().showDialog(true,"您已经填写完整安全信息，请牢记填写内容。修改密码及密码找回需要您提供这些安全信息。");
			break;
		case 12685:
			GameUi.hideProgress();
			onEnter();
			break;
		}
	}

	@Override
	public final void onAction(final Window panel, final int param,
			final String paramString) {

	}

	// it can enter game now!
	final void enterGame() {
		// Shared exit path: makes GameView current, sets the connection state, disables the
		// overlay canvas and enables the main canvas. The submit methods call it right after
		// sending, so the game view shows before the server reply reaches onValueChanged.
		GameMidlet.display.setCurrent(GameView.getInstance());
		ConnectionManager.getInstance().setState((byte) 2);
		GameUi.getInstance().getOverlayCanvas().setEnabled(false);
		GameUi.getInstance().getMainCanvas().setEnabled(true);
	}

	// it will send the modified account and password to server!
	final void submitChangePassword() {
		// Checks run in order and stop at the first failure: all three security fields non-empty,
		// old password present, new password present, length 6-16, allowed characters, then equal
		// to the confirmation. Only the new password is checked for length and characters.
		boolean result = false;
		String errorMsg = null;
		String code1 = inputs[0].editText.getText().toString(); // 真实姓名
		String code2 = inputs[1].editText.getText().toString(); // 身份证号码
		String code3 = inputs[2].editText.getText().toString(); // 手机号码
		String code4 = inputs[3].editText.getText().toString(); // 原密码
		String code5 = inputs[4].editText.getText().toString(); // 新密码
		String code6 = inputs[5].editText.getText().toString(); // 确认密码

		// check the data be correct!
		if (code1.length() == 0 || code2.length() == 0 || code3.length() == 0) {
			errorMsg = "您的帐号安全信息没有填写完整,请填写完整。";
		} else if (code4.length() == 0) {
			errorMsg = "您没有填写原来的游戏密码。";
		} else if (code5.length() == 0) {
			errorMsg = "密码不能为空。";
		} else if (code5.length() < 6 || code5.length() > 16) {
			// check the length of password!
			inputs[4].editText.setText("");
			inputs[5].editText.setText("");
			errorMsg = "密码长度不符合6-16位规则,请重新输入。";
		} else {
			// check every char of password
			boolean check = true;
			int k;
			for (k = 0; k < code5.length(); k++) {
				// Each char must lie in 48..122, which is '0' through 'z' in ASCII; 'a' (97) and
				// '7' (55) pass, while '!' (33) and any Chinese char fail.
				if (code5.charAt(k) < 48 || code5.charAt(k) > 122) {
					errorMsg = "密码中不能有特殊字符";
					inputs[4].editText.setText("");
					inputs[5].editText.setText("");
					check = false;
					break;
				} else if (code5.charAt(k) == 32) {
					errorMsg = "密码中不能包含空格";
					inputs[4].editText.setText("");
					inputs[5].editText.setText("");
					check = false;
					break;
				}
			}

			if (check) {
				// Reached only when every char passed; the confirmation is compared last, so a
				// mismatch leaves both fields filled.
				if (code5.equals(code6)) {
					result = true;
				} else {
					errorMsg = "您两次输入的密码不相同,请检查后重新输入。";
				}
			}
		}

		if (result) {
			UserProfileBuilder builder = UserProfile.newBuilder();

			// The id comes from PageManager.pageIndex, which an earlier account reply set, and
			// each has-flag is set alongside its value.
			builder.id = PageManager.getInstance().pageIndex;
			builder.hasId = true;
			builder.rlName = inputs[0].editText.getText().toString();
			builder.hasRlName = true;
			builder.plId = inputs[1].editText.getText().toString();
			builder.hasPlId = true;
			builder.phone = inputs[2].editText.getText().toString();
			builder.hasPhone = true;
			// The original password is put in passwd and the new password in account.
			builder.passwd = inputs[3].editText.getText().toString();
			builder.hasPasswd = true;
			builder.account = inputs[4].editText.getText().toString();
			builder.hasAccount = true;

			UserProfile profile = new UserProfile(builder);
			
			// Creates GameHub.rrInstance on first use before the static send call.
			if (GameHub.rrInstance == null) {
				GameHub.rrInstance = new AccountService();
			}

			AccountService.sendStatusUpdate(profile);

			GameUi.showProgress();
			// Progress is shown and the game view entered at once; the reply handled in
			// onValueChanged later hides the progress.
			enterGame();
		} else {
			// setCancelable(false) keeps back or outside taps from dismissing the alert; it shows
			// the first error found and keeps the form, minus any fields cleared above.
			AlertDialog.Builder d = new AlertDialog.Builder(TestShuShan.getInstance());
			d.setMessage(errorMsg)
					.setCancelable(false)
					.setPositiveButton("提示",
							new EmptyClickListener(this))
					.setNegativeButton("返回",
							new PasswordDialogCancelListener(this));

			d.show();
		}
	}

	/**
	 * Checks only that the three fields are present and that the ID number has at least 17 chars;
	 * a 16-char ID fails, while 17 or 18 pass. The phone number's length and content are not
	 * checked.
	 */
	final void submitProfile() {
		boolean flag = false;
		String errorMsg = null;
		String code1 = inputs[0].editText.getText().toString(); // 真实姓名
		String code2 = inputs[1].editText.getText().toString(); // 身份证号码
		String code3 = inputs[2].editText.getText().toString(); // 手机号码

		// check the data
		if (code1.length() == 0) {
			errorMsg = "您没有填写真实姓名。";
		} else if (code2.length() == 0) {
			errorMsg = "您没有填写身份证号码。";
		} else if (code2.length() <17) {
			errorMsg = "您的身份证位数不够,请确定后再次输入";
		} else if (code3.length() == 0) {
			errorMsg = "您没有填写您的手机号码";
		} else {
			flag =true;
		}
		
		if (flag) {
			// code1, code2, code3 are valid, send them to server
			UserProfileBuilder builder = UserProfile.newBuilder();
			
			// Sends the same pageIndex id as the password change, with no password or account
			// fields set.
			builder.id = PageManager.getInstance().pageIndex;
			builder.hasId = true;
			builder.rlName = inputs[0].editText.getText().toString();
			builder.hasRlName = true;
			builder.plId = inputs[1].editText.getText().toString();
			builder.hasPlId = true;
			builder.phone = inputs[2].editText.getText().toString();
			builder.hasPhone = true;

			UserProfile profile = new UserProfile(builder);
			
			if (GameHub.rrInstance == null) {
				GameHub.rrInstance = new AccountService();
			}
			// Sent with sendUpdateAck, whereas the password change uses sendStatusUpdate and
			// registration uses sendUpdate.
			AccountService.sendUpdateAck(profile);

			GameUi.showProgress();
			enterGame();
		} else {
			AlertDialog.Builder d = new AlertDialog.Builder(TestShuShan.getInstance());
			d.setMessage(errorMsg)
			.setCancelable(false)
			.setPositiveButton("提示",
					new IgnoreClickListener(this))
			.setNegativeButton("返回",
					new CancelClickListener3(this));
			d.show();
		}
	}
	
	/**
	 * Validation order: role name present, account 6-11 chars, account chars in 48..122, password
	 * present, password 6-16 chars, password chars, then a match with the confirmation. The first
	 * failure sets errorMsg and stops.
	 */
	final void submitAccount() {
		boolean result = false;
		String errorMsg = null;
		
		String code1 = inputs[0].editText.getText().toString(); // 昵称
		String code2 = inputs[1].editText.getText().toString(); // 账号
		String code3 = inputs[2].editText.getText().toString(); // 密码
		String code4 = inputs[3].editText.getText().toString(); // 确认密码

		// check the data
		if (code1.length() == 0) {
			errorMsg = "您没有填写角色名。";
		} else if (code2.length() == 0) {
			errorMsg = "账号不能为空。";
		} else if (code2.length() < 6 || code2.length() > 11) {
			// Only the account field is cleared; for example, "abc12" has 5 chars, fails here and
			// is emptied while the passwords stay.
			inputs[1].editText.setText("");
			errorMsg = "账号长度不符合6-11位规则,请重新输入。";
		} else {
			// check every char of account
			boolean check = true;
			int k;
			for (k = 0; k < code2.length(); k++) {
				if (code2.charAt(k) < 48 || code2.charAt(k) > 122) {
					errorMsg = "帐号中不能有特殊字符";
					inputs[1].editText.setText("");
					check = false;
					break;
				} else if (code2.charAt(k) == 32) {
					errorMsg = "帐号中不能包含空格";
					inputs[1].editText.setText("");
					check = false;
					break;
				}
			}

			if (check) {
				// Password checks run only if the account passed every char test.
				if (code3.length() == 0) {
					errorMsg = "密码不能为空。";
				} else if (code3.length() < 6 || code3.length() > 16) {
					// check the length of password!
					inputs[2].editText.setText("");
					inputs[3].editText.setText("");
					errorMsg = "密码长度不符合6-16位规则,请重新输入。";
				} else {
					// check every char of password
					check = true;
					for (k = 0; k < code3.length(); k++) {
						if (code3.charAt(k) < 48 || code3.charAt(k) > 122) {
							errorMsg = "密码中不能有特殊字符";
							inputs[2].editText.setText("");
							inputs[3].editText.setText("");
							check = false;
							break;
						} else if (code3.charAt(k) == 32) {
							errorMsg = "密码中不能包含空格";
							inputs[2].editText.setText("");
							inputs[3].editText.setText("");
							check = false;
							break;
						}
					}

					if (check) {
						// The match is checked last; a mismatch keeps both password fields as
						// typed.
						if (code3.equals(code4)) {
							result = true;
						} else {
							errorMsg = "确认密码和密码不符,请重新输入。";
						}
					}
				}
			}
		}

		Log2.print(" check");

		if (result) {
			UserProfileBuilder builder = UserProfile.newBuilder();

			// The id is 0 here rather than pageIndex, which only the account reply sets.
			builder.id = 0;
			builder.hasId = true;
			builder.rlName = inputs[0].editText.getText().toString();
			builder.hasRlName = true;
			builder.account = inputs[1].editText.getText().toString();
			builder.hasAccount = true;
			// The confirmation field is sent as the password; it equals inputs[2] once the match
			// check has passed.
			builder.passwd = inputs[3].editText.getText().toString();
			builder.hasPasswd = true;
			UserProfile profile = new UserProfile(builder);
			
			if (GameHub.rrInstance == null) {
				GameHub.rrInstance = new AccountService();
			}
			AccountService.sendUpdate(profile);

			GameUi.showProgress();
			enterGame();
		} else {
			// The negative button cancels the alert so the guest form can be corrected.
			AlertDialog.Builder d = new AlertDialog.Builder(TestShuShan.getInstance());
			d.setMessage(errorMsg).setCancelable(false)
					.setPositiveButton("提示", new EmptyClickListener(this))
					.setNegativeButton("返回", new AccountDialogCancelListener(this));
			d.show();
		}
	}

	/**
	 * Routes Button2 presses by mode to the same submit methods the Android buttons use. In modes
	 * 0 and 1, buttons[0] submits and buttons[1] enters the game; in mode 2, buttons[0] only
	 * submits.
	 */
	@Override
	public final void onTransition(final Button2 button, final Displayable displayable) {
		switch (mode) {
		case 0:
			// 输入帐号密码信息页面的点击响应，发送账号密码到服务器
			if (button == buttons[0]) {
				submitChangePassword();
			} else if (button == buttons[1]) {
				enterGame();
			}
			break;
		case 1:
			// 补填个人信息页面的按钮
			if (button == buttons[0]) {
				submitProfile();
			} else if (button == buttons[1]) {
				enterGame();
			}
			break;
		case 2:
			// 点击响应，发送创建用户信息请求到服务器
			if (button == buttons[0]) {
				submitAccount();
			}
			break;
		}

	}

}
