/*
 * Represents one local user row and applies its editing and save rules. One field is marked as the
 * user status through addUserStatusCol; its enum choices and change warnings come from UserStatus.
 * A user whose facilities are exactly one DEFAULT=RW pair counts as admin: admins cannot be
 * cleared and their realms, expiration and idle timeout are read-only. clearUser writes a fixed
 * set of empty values that isClearedUser recognises, and shouldAbortSave skips such users and
 * otherwise checks names, passwords and SNMP v3 passwords by status and SNMP protocol.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.edt.LocalUsersTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalUserProperty extends NDDProperty<LocalUsersTable.Col,LocalUsersTable> {

  /**
   * Used with replaceAll in isNameOrPwdGrammaticallyValid; text is valid only when nothing is left
   * after removing the runs this pattern matches.
   */
  private static final Pattern NAME_OR_PWD = Pattern.compile("[0-9a-zA-Z_-]+");
  /**
   * Written by clearUser and accepted by isClearedUser as the facilities value of a cleared user.
   */
  private static final String DEFAULT_NONE = "default=none";

  private final Collator collator = Collator.getInstance();
  private final Feedback feedback;
  /**
   * Stays 0 until addUserStatusCol runs, so before that call field 0 is treated as the status
   * field.
   */
  private int statusPropertyNumber;

  LocalUserProperty(PropertyGroup<LocalUsersTable.Col,LocalUsersTable> group, int rowID, Feedback feedback) {
    super(group, rowID);
    this.feedback = feedback;
  }

  @Override
  public EnumFactory<?> getValueChoices(int fieldNumber, boolean all) {
    if (fieldNumber == statusPropertyNumber) {
      return UserStatus.FACTORY;
    }
    return super.getValueChoices(fieldNumber, all);
  }

  @Override
  protected boolean isUserEditableEx(int fieldNumber) {
    // Only admins get these locks; every field of a non-admin user is editable here.
    if (isAdmin()) {
      int cn = getTableColNumber(fieldNumber);
      switch (primaryTable.getColumnName(cn)) {
        case realms:
        case expiration:
        case idletimeout: return false;
      }
    }
    return true;
  }

  @Override
  public void setEditValue(@NotNull String value, int fieldNumber) {
    // Compares against the value loaded from the engine, not the last edit, so toggling back to
    // the original status shows the EMPTY_STRING message instead of a warning.
    if (fieldNumber == statusPropertyNumber) {
      UserStatus initial = UserStatus.FACTORY.fromEngineString(getInitialValue(fieldNumber));
      UserStatus status = UserStatus.FACTORY.fromEngineString(value);
      if (initial == status) {
        feedback.showFeedback(i18n.EMPTY_STRING);
      } else {
        // Status values other than active and inactive produce no warning.
        switch (status) {
          case active: feedback.showWarning(i18n.USER_WILL_BECOME_ACTIVE); break;
          case inactive: feedback.showWarning(i18n.USER_WILL_BECOME_INACTIVE); break;
        }
      }
    }
    super.setEditValue(value, fieldNumber);
  }

  UserStatus getUserStatus() {
    return UserStatus.FACTORY.fromEngineString(getCurrentValue(statusPropertyNumber));
  }

  void addUserStatusCol(@SuppressWarnings("SameParameterValue") LocalUsersTable.Col colName, Filter<LocalUsersTable.Col,LocalUsersTable> filter) {
    // The current field count is the number that the next addField call assigns, so the status
    // field number is recorded before it is added.
    statusPropertyNumber = getFieldCount();
    addField(colName, filter);
    setDataType(statusPropertyNumber, CellDataType.enumIntegerType);
  }

  boolean isAdmin() {
    String facilities = getCurrentValue(LocalUsersTable.Col.facilities).trim();
    // For example "<DEFAULT>=<RW>,x=y" has two facilities and is never admin, even though its
    // first pair matches.
    if (facilities.indexOf(",") > -1) return false;         // if it contains a comma, it's not admin
    String[] pair = facilities.split("=");
    // Only the first two parts of the split are compared, so text after a second "=" does not stop
    // a match; a value without "=" gives one part and is not admin.
    if (pair.length > 1 && pair[0].equals(i18n.DEFAULT.getUserString()) && pair[1].equals(i18n.RW.getUserString())) return true;
    return false;
  }

  void clearUser() {
    // Nothing is changed for an admin; only the error is shown.
    if (isAdmin()) feedback.showError(i18n.LOCAL_ADMIN_CANNOT_BE_DELETED);
    else {
      // The name is read before it is blanked so the deletion warning can still show it.
      String userName = getCurrentValue(LocalUsersTable.Col.name);
      setEditValue("", LocalUsersTable.Col.name);
      setEditValue("", LocalUsersTable.Col.password);
      setEditValue("", LocalUsersTable.Col.v3authpassword);
      setEditValue(DEFAULT_NONE, LocalUsersTable.Col.facilities);
      setEditValue("", LocalUsersTable.Col.realms);
      setEditValue("0", LocalUsersTable.Col.expiration);
      setEditValue("0", LocalUsersTable.Col.idletimeout);
      setEditValue("::", LocalUsersTable.Col.ipaddress);
      setEditValue("::", LocalUsersTable.Col.ipmask);
      setEditValue("0", LocalUsersTable.Col.snmpprotocol);
      // Calls the superclass directly, which skips this class's status-change warnings; the
      // USER_WILL_BE_DELETED warning below is shown instead.
      super.setEditValue(UserStatus.inactive.getEngineValue(), fieldNumbersByColName.get(LocalUsersTable.Col.rowstatus));
      // One event per field number refreshes the whole row after the batch of edits.
      fireEngineValueChangeEvents(GenericTypeFactory.newAL(fieldNumbersByColName.values()));
      feedback.showWarning(new Message(i18n.USER_WILL_BE_DELETED, userName, i18n.CANCEL));
    }
  }

  /**
   * Checks exactly the values that clearUser writes, and also accepts empty facilities, so the two
   * methods must change together.
   */
  public boolean isClearedUser() {
    return getUserStatus() == UserStatus.inactive &&
        getCurrentValue(LocalUsersTable.Col.name).isEmpty() &&
        getCurrentValue(LocalUsersTable.Col.password).isEmpty() &&
        getCurrentValue(LocalUsersTable.Col.v3authpassword).isEmpty() &&
        (getCurrentValue(LocalUsersTable.Col.facilities).isEmpty() || DEFAULT_NONE.equals(getCurrentValue(LocalUsersTable.Col.facilities))) &&
        getCurrentValue(LocalUsersTable.Col.realms).isEmpty() &&
        "0".equals(getCurrentValue(LocalUsersTable.Col.expiration)) &&
        "0".equals(getCurrentValue(LocalUsersTable.Col.idletimeout)) &&
        "::".equals(getCurrentValue(LocalUsersTable.Col.ipaddress)) &&
        "::".equals(getCurrentValue(LocalUsersTable.Col.ipmask)) &&
        "0".equals(getCurrentValue(LocalUsersTable.Col.snmpprotocol));
  }

  /** Return a validation error if the UI state is incompatible with saving, otherwise null.
   *  @param unique lower-cased names seen so far; this user's name is added to it to require uniqueness.
   */
  @Nullable
  PropertyValidationError shouldAbortSave(Set<String> unique) {
    // A cleared user is neither validated nor added to the unique set, so several cleared rows can
    // coexist.
    if (isClearedUser()) return null;
    UserStatus status = getUserStatus();
    int v3pwdCol = getFieldNumber(LocalUsersTable.Col.v3authpassword);
    int pwdCol = getFieldNumber(LocalUsersTable.Col.password);
    int nameCol = getFieldNumber(LocalUsersTable.Col.name);
    String v3pwd = getTrimmedValue(v3pwdCol);
    // A non-numeric snmpprotocol value makes parseInt throw a NumberFormatException out of this
    // method.
    int snmpProtocol = Integer.parseInt(getCurrentValue(LocalUsersTable.Col.snmpprotocol));
    String name = getTrimmedValue(nameCol);
    String pwd = getTrimmedValue(pwdCol);
    if (status == UserStatus.active) {
      return isFailedActiveUser(name, nameCol, snmpProtocol, pwd, pwdCol, v3pwd, v3pwdCol, unique);

    } else {
      return isFailedInactiveUser(name, nameCol, pwd, pwdCol, v3pwd, v3pwdCol, unique);
    }
  }

  @Nullable
  private PropertyValidationError isFailedActiveUser(String name, int nameCol, int snmpProtocol, String pwd, int pwdCol, String v3pwd, int v3pwdCol, Set<String> unique) {
    // Checks run in order and the first failure wins: name, name and password grammar, uniqueness,
    // admin v3 password, then v3 password rules.
    if (name.isEmpty()) {
      return new PropertyValidationError(i18n.NAME_AND_PWD_REQD, nameCol);
    }
    // Names equal to either literal in isHackedUser skip the name and password grammar checks and
    // the password-by-protocol rules, but still go through the uniqueness and v3 checks.
    if (!isHackedUser(name)) {
      if (!isNameOrPwdGrammaticallyValid(name)) {
        return new PropertyValidationError(i18n.USER_NAME_GRAMMAR_HINT, nameCol);
      }
      // Protocols 0 and 3 need a valid password and any other protocol forbids one; for example
      // protocol 1 with password "secret12" returns PWD_NOT_ALLOWED.
      if (snmpProtocol == 0 || snmpProtocol == 3) {
        if (pwd.isEmpty()) return new PropertyValidationError(i18n.NAME_AND_PWD_REQD, pwdCol);
        if (!isNameOrPwdGrammaticallyValid(pwd)) return new PropertyValidationError(i18n.PWD_GRAMMAR_HINT, pwdCol);
      } else {
        if (!pwd.isEmpty()) return new PropertyValidationError(i18n.PWD_NOT_ALLOWED, pwdCol);
      }
    }
    // Set.add returns false for a name already present, which makes the check case-insensitive:
    // "Oper01" after "oper01" fails. A user that fails an earlier check never reaches this add.
    if (!unique.add(name.toLowerCase(Locale.getDefault()))) {
      return new PropertyValidationError(i18n.USER_NAMES_MUST_BE_UNIQUE, nameCol);
    }
    // Comes before the general protocol 3 check so an admin gets the admin-specific message rather
    // than V3PWD_REQ.
    if (isAdmin() && v3pwd.isEmpty() && snmpProtocol == 3) {
      return new PropertyValidationError(i18n.ADMIN_PWD_AND_V3PWD_MUST_BE_SPECIFIED, v3pwdCol);
    }
    // Protocol 3 needs a valid v3 password and any other protocol forbids one.
    if (snmpProtocol == 3) {
      if (v3pwd.isEmpty()) return new PropertyValidationError(i18n.V3PWD_REQ, v3pwdCol);
      if (!isNameOrPwdGrammaticallyValid(v3pwd)) return new PropertyValidationError(i18n.V3PWD_GRAMMAR_HINT, v3pwdCol);
    } else {
      if (!v3pwd.isEmpty()) return new PropertyValidationError(i18n.V3PWD_NOT_ALLOWED, v3pwdCol);
    }
    return null;
  }

  private static boolean isHackedUser(String name) {
    return "public".equals(name) || "renvirel".equals(name);
  }

  @Nullable
  private PropertyValidationError isFailedInactiveUser(String name, int nameCol, String pwd, int pwdCol, String v3pwd, int v3pwdCol, Set<String> unique) {
    // An inactive user may have an empty name or password; grammar is checked only for non-empty
    // values.
    if (!isHackedUser(name)) {
      if (!name.isEmpty() && !isNameOrPwdGrammaticallyValid(name)) {
        return new PropertyValidationError(i18n.USER_NAME_GRAMMAR_HINT, nameCol);
      }
      if (!pwd.isEmpty() && !isNameOrPwdGrammaticallyValid(pwd)) {
        return new PropertyValidationError(i18n.PWD_GRAMMAR_HINT, pwdCol);
      }
    }
    // An empty name is also recorded, so a second inactive, uncleared user with an empty name
    // fails here.
    if (!unique.add(name.toLowerCase(Locale.getDefault()))) {
      return new PropertyValidationError(i18n.USER_NAMES_MUST_BE_UNIQUE, nameCol);
    }
    int snmpProtocol = Integer.parseInt(getCurrentValue(LocalUsersTable.Col.snmpprotocol));
    // The admin rule is the same as for active users; inactive users otherwise face no
    // password-by-protocol rules.
    if (isAdmin() && (v3pwd.isEmpty() || v3pwd.length() == 0) && snmpProtocol == 3) {
      return new PropertyValidationError(i18n.ADMIN_PWD_AND_V3PWD_MUST_BE_SPECIFIED, v3pwdCol);
    }
    if (!v3pwd.isEmpty() && !isNameOrPwdGrammaticallyValid(v3pwd)) {
      return new PropertyValidationError(i18n.V3PWD_GRAMMAR_HINT, v3pwdCol);
    }
    return null;
  }

  /** 6 to 32 characters, each a letter, digit, underscore or hyphen. */
  private static boolean isNameOrPwdGrammaticallyValid(String text) {
    // For example "ab-c_1" leaves nothing after removal and has length 6, so it passes; "abc def"
    // leaves the space and fails, as does "abc" for being shorter than 6.
    boolean charsetOK = NAME_OR_PWD.matcher(text).replaceAll("").isEmpty();
    return charsetOK && text.length() >= 6 && text.length() <= 32;
  }
}
