/*
 * Gathers small static helpers that callers use in place of repeated inline expressions: string
 * and StringBuilder joining, Bouncy Castle provider algorithm registration, checks against
 * elliptic-curve parameters, greenDAO query and DAO calls, and Android Bundle, ContentValues,
 * Parcel, preference and logging plumbing. The methods keep no fields and share no state. Apart
 * from their arguments, they read only a few static accessors: CoreApplication.getUserId,
 * PicassoHelper and the followers DAO from DatabaseHelper. Many StringBuilder helpers append to
 * the builder they are given and then either return its text or return a new builder seeded with a
 * label, so the caller's builder keeps what was appended.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.net.Uri;
import android.os.IBinder;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.UserVintageQueries;

import com.google.android.gms.internal.mlkit_common.zzbe;
import com.google.android.gms.internal.mlkit_common.zzbi;
import com.google.android.gms.internal.mlkit_vision_common.zzag;
import com.google.android.gms.internal.mlkit_vision_common.zzak;
import com.google.android.gms.internal.mlkit_vision_text.zzcy;
import com.google.android.gms.internal.mlkit_vision_text.zzdc;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.OtherFollowers;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextInputLayoutWithEditText;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntBinaryOperator;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;
import org.bouncycastle.pqc.jcajce.spec.XMSSParameterSpec;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CommonHelpers {

    /**
     * orderCustom is called once for each property, and every call passes the same trimmed sql
     * text as the ordering clause. The properties therefore sort in array order. An empty array
     * adds no ordering, and the limit and unique() still run.
     */
    public static Object callWithParams(QueryBuilder builder, String sql, Property[] params, int index) {
        // The limit is set on the builder after the order and before unique(), so unique() runs
        // with it in place.
        for (Property param : params) builder.orderCustom(param, sql.trim());
        builder.limit(index);
        return builder.unique();
    }

    /**
     * The provider key is the whole content of sb after the append, not just the identifier. Text
     * already in sb becomes a prefix of the key, and the caller's builder keeps the appended
     * identifier.
     */
    public static void appendAndAddAlgorithm(StringBuilder sb, ASN1ObjectIdentifier key, ConfigurableProvider provider, String value) {
        sb.append(key);
        provider.addAlgorithm(sb.toString(), value);
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * Treats both null and "" as empty, because TextUtils.isEmpty covers both. It throws if
     * getLocal_corrections() returns null.
     */
    public static boolean isVintageYearEmpty(UserVintage vintage) {
        return TextUtils.isEmpty(vintage.getLocal_corrections().getVintage_year());
    }

    public static String concatObject(String prefix, Object object) {
        return prefix + object;
    }

    public static boolean isWineNameEmpty(UserVintage vintage) {
        return TextUtils.isEmpty(vintage.getLocal_corrections().getWine_name());
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    /**
     * Compares by BigInteger.equals, so the values must match exactly. A null value throws a
     * NullPointerException before the curve is read.
     */
    public static boolean isCurveACoefficient(ECParameterSpec spec, BigInteger value) {
        return value.equals(spec.getCurve().getA());
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static boolean isCurveBCoefficient(ECParameterSpec spec, BigInteger value) {
        return value.equals(spec.getCurve().getB());
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static boolean isGeneratorAffineX(ECParameterSpec spec, BigInteger value) {
        return value.equals(spec.getGenerator().getAffineX());
    }

    /**
     * Only the input is percent-encoded, and the suffix is appended raw. For example, input "a b"
     * with suffix "&" appends "a%20b&". The returned string is the whole builder, including any
     * earlier content.
     */
    public static String appendEncodedAndSuffix(String input, StringBuilder sb, String suffix) {
        sb.append(Uri.encode(input));
        sb.append(suffix);
        return sb.toString();
    }

    public static boolean isGeneratorAffineY(ECParameterSpec spec, BigInteger value) {
        return value.equals(spec.getGenerator().getAffineY());
    }

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps to a negative number.
     */
    public static int sumFourInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The processor gets (a + b, c), and offset is added to its result. For example, a=2, b=3, c=4
     * with multiplication as the processor gives 20, and offset 1 makes 21.
     */
    public static int invokeSumOffset(int a, int b, IntBinaryOperator processor, int c, int offset) {
        return processor.applyAsInt(a + b, c) + offset;
    }

    public static String concatMethod(String prefix, Method method) {
        return prefix + method;
    }

    /**
     * Reduces the BigInteger argument modulo the long argument, and the result is always
     * non-negative. For example, 17 mod 5 gives 2. A zero or negative long throws
     * ArithmeticException. intValue keeps only the low 32 bits when the long exceeds the int
     * range.
     */
    public static int modLong(long exponent, BigInteger modulus) {
        return modulus.mod(BigInteger.valueOf(exponent)).intValue();
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    /**
     * String.valueOf turns null into "null", so a null text counts as length 4. For example, null
     * with value 1 gives 5.
     */
    public static int lengthPlusInt(String text, int value) {
        return String.valueOf(text).length() + value;
    }

    public static String concatList(String prefix, List<?> items) {
        return prefix + items;
    }

    /**
     * Returns the size of the curve's field in bits.
     */
    public static int getCurveFieldSize(ECParameterSpec spec) {
        return spec.getCurve().getField().getFieldSize();
    }

    public static String concatWithObject(String prefix, ASN1ObjectIdentifier obj, String suffix) {
        return prefix + obj + suffix;
    }

    /**
     * The product and the sums use long arithmetic and wrap silently on overflow.
     */
    public static long multiplyAddLongs(long m1, long m2, long a1, long a2) {
        return (m1 * m2) + a1 + a2;
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * If key1 equals key2, the second put overwrites the first, leaving one entry.
     */
    public static ContentValues makeContentValues(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static Bundle makeStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The argument is shifted by factor, multiplied by offset, then moved by base. For example,
     * value 5, factor 1, offset 2, base 3 gives (5-1)*2+3 = 11.
     */
    public static float scaleAndOffset(float value, float factor, float offset, float base) {
        return ((value - factor) * offset) + base;
    }

    public static String appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static Bundle makeTwoStringBundle(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static String appendSize(ASN1Sequence list, StringBuilder sb) {
        sb.append(list.size());
        return sb.toString();
    }

    /**
     * The parent supplies only the Context for the inflater. The view is inflated against root and
     * is attached to root only when attachToRoot is true.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static String appendClassName(Digest obj, StringBuilder sb) {
        sb.append(obj.getClass().getName());
        return sb.toString();
    }

    /**
     * The parcel is recycled after the read, so the caller must not touch it afterwards. Read the
     * binder before recycling, because a recycled parcel can be reused elsewhere.
     */
    public static IBinder readBinderFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        parcel.recycle();
        return binder;
    }

    /**
     * a*b is computed in int before the division, so a large product can overflow. The division
     * truncates toward zero, and a divisor of 0 throws ArithmeticException. For example, (7*3)/4+1
     * gives 6.
     */
    public static int scaleDivideOffset(int a, int b, int divisor, int offset) {
        return ((a * b) / divisor) + offset;
    }

    /**
     * Creates a fresh builder, passes type to its zza, and returns what zzb produces. The three
     * build helpers below follow this same order.
     */
    public static zzbi buildCommonInfo(int type) {
        zzbe builder = new zzbe();
        builder.zza(type);
        return builder.zzb();
    }

    /**
     * The registration happens before the concatenation, and the concatenation does not depend on
     * it. prefix + suffix is returned whatever the provider does with the key.
     */
    public static String addAlgorithmAndConcat(ConfigurableProvider provider, String key, String algorithm, String prefix, String suffix) {
        provider.addAlgorithm(key, algorithm);
        return prefix + suffix;
    }

    public static zzak buildVisionInfo(int type) {
        zzag builder = new zzag();
        builder.zza(type);
        return builder.zzb();
    }

    /**
     * capacity only sizes the first buffer, and the builder still grows if the four parts are
     * longer.
     */
    public static StringBuilder builderWithCapacity(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static zzdc buildTextOptions(int type) {
        zzcy builder = new zzcy();
        builder.zza(type);
        return builder.zzb();
    }

    /**
     * The reason code is appended to the caller's builder and logged at error level. The returned
     * builder is a new one holding only label, so any further text goes there.
     */
    public static StringBuilder logCameraReason(CameraAccessException e, StringBuilder sb, String tag, String label) {
        sb.append(e.getReason());
        Log.e(tag, sb.toString());
        return new StringBuilder().append(label);
    }

    public static b.a.a.f.a.g.b.b_2 createDefaultInstance() {
        return b.a.a.f.a.g.b.b_2.r(new b.a.a.a.b.m.b_2());
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * The column index is a + b. The long is boxed, so the result is never null even for SQL NULL,
     * because Cursor.getLong returns 0 in that case.
     */
    public static Long getLongAtOffset(int a, int b, Cursor cursor) {
        return cursor.getLong(a + b);
    }

    public static StringBuilder buildStringWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Looks up the local row whose key equals the backend object's id. greenDAO's load returns
     * null when no such row exists.
     */
    public static Object loadVintageById(VintageBackend backend, VintageDao dao) {
        return dao.load(backend.getId());
    }

    public static StringBuilder appendColumnsName(String a, UserVintageUnified.CustomColumns columns, StringBuilder sb, String label) {
        sb.append(UserVintageQueries.selectColumn(a, columns));
        return new StringBuilder().append(label);
    }

    /**
     * Stores value under key through values.d, then returns receiver.b(). The two calls share no
     * arguments, so their order is all that links them.
     */
    public static Object putAndLoad(Long value, b.i.c.b0.d.u_2 values, String key, b.i.c.b0.l.e receiver) {
        values.d(key, value);
        return receiver.b();
    }

    public static StringBuilder newBuilderConcat(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The conversion unit is chosen by the caller rather than fixed. For example, with the
     * density-independent unit and a display density of 2.0, a value of 8 gives 16.0 px.
     */
    public static float dpToPx(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static StringBuilder logAndNewBuilder(String tag, String message, String label) {
        Log.e(tag, message);
        return new StringBuilder().append(label);
    }

    /**
     * Indexes from the end, so offset must be negative. For example, offset -1 gives the last
     * character of "wine" ('e'). Offset 0 or more throws StringIndexOutOfBoundsException.
     */
    public static char charAtOffset(String text, int offset) {
        return text.charAt(text.length() + offset);
    }

    public static StringBuilder newBuilderJoin(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Counts back from the end: offset 1 gives the last character and offset 2 the one before.
     * Offset 0 or an offset larger than the length throws.
     */
    public static char charAtReverse(String text, int offset) {
        return text.charAt(text.length() - offset);
    }

    /**
     * The exception is returned, not thrown, so the caller must throw it. It has no message, and
     * the text exists only in the log.
     */
    public static RuntimeException logAndCreateException(String tag, String message) {
        Log.e(tag, message);
        return new RuntimeException();
    }

    /**
     * The processor receives the three-way sum and offset. Its result is returned unchanged, with
     * no base added.
     */
    public static int computeAndInvokeL(int a, int b, int c, IntBinaryOperator processor, int offset) {
        return processor.applyAsInt(a + b + c, offset);
    }

    /**
     * The same computation as computeAndInvokeL, with base added after the processor. For example,
     * a=b=c=1, offset 2, and addition as the processor give 3+2+base.
     */
    public static int invokeAndOffset(int a, int b, int c, IntBinaryOperator processor, int offset, int base) {
        return processor.applyAsInt(a + b + c, offset) + base;
    }

    public static String buildStringWithCapacity(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /**
     * The three strings are joined and executed as one SQL statement on the given Database, not
     * logged. The returned builder holds only label.
     */
    public static StringBuilder logConcatAndBuild(String a, String b, String c, Database logger, String label) {
        logger.execSQL(a + b + c);
        return new StringBuilder().append(label);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later read in this process sees the new value.
     */
    public static void putBooleanPref(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String buildFiveParts(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    /**
     * The key is registered with the joined builder text as its value, which includes anything sb
     * already held. An empty new builder is returned.
     */
    public static StringBuilder appendAndAddAlgorithmNew(StringBuilder sb, String prefix, String suffix, ConfigurableProvider provider, String key) {
        sb.append(prefix);
        sb.append(suffix);
        provider.addAlgorithm(key, sb.toString());
        return new StringBuilder();
    }

    /**
     * The message goes to the log at error level, and the stack trace goes to standard error
     * separately.
     */
    public static void logCameraMessage(CameraAccessException e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
        e.printStackTrace();
    }

    public static String buildStringCapacity(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    /**
     * The joined text is executed as SQL on the Database, and sb keeps the appended parts.
     */
    public static StringBuilder appendAndLogNew(StringBuilder sb, String prefix, String suffix, Database logger, String label) {
        sb.append(prefix);
        sb.append(suffix);
        logger.execSQL(sb.toString());
        return new StringBuilder().append(label);
    }

    /**
     * b is unboxed, so a null Integer throws before the second write and after a has been written.
     * A reader must call readInt twice in the same order.
     */
    public static void writeIntPair(Parcel parcel, int a, Integer b) {
        parcel.writeInt(a);
        parcel.writeInt(b);
    }

    public static String buildStringFour(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * The builder text is used as the algorithm name, and key is passed as the class or value
     * argument.
     */
    public static StringBuilder appendAndRegister(StringBuilder sb, String prefix, ConfigurableProvider provider, String key, String label) {
        sb.append(prefix);
        provider.addAlgorithm(sb.toString(), key);
        return new StringBuilder().append(label);
    }

    /**
     * Changes the request in place and returns nothing. The caller still has to load the request
     * into a target for anything to show.
     */
    public static void setUserPlaceholder(RequestCreator request) {
        request.fit();
        request.placeholder(PicassoHelper.getUserPlaceholderImage());
    }

    public static String appendResourceString(Resources resources, int resId, StringBuilder sb) {
        sb.append(resources.getString(resId));
        return sb.toString();
    }

    /**
     * The roles are swapped compared with appendAndRegister: value is the key, and the builder
     * text is what gets registered under it.
     */
    public static StringBuilder appendAddAlgorithmReversed(StringBuilder sb, String key, ConfigurableProvider provider, String value, String label) {
        sb.append(key);
        provider.addAlgorithm(value, sb.toString());
        return new StringBuilder().append(label);
    }

    public static void putBooleanInApp(CoreApplication application, String key, boolean value) {
        application.getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * nextName throws if the reader is not positioned at a name.
     */
    public static String readJsonName(JsonReader reader) throws IOException {
        String name = reader.nextName();
        // Result unused; throws if the name is null.
        name.hashCode();
        return name;
    }

    /**
     * Uses the addAlgorithm overload that also takes an object identifier, with the builder's full
     * text as its last argument.
     */
    public static StringBuilder appendAndAddAlgorithmWithParam(StringBuilder sb, String prefix, ConfigurableProvider provider, String key, ASN1ObjectIdentifier algorithm) {
        sb.append(prefix);
        provider.addAlgorithm(key, algorithm, sb.toString());
        return new StringBuilder();
    }

    public static void addWineTypeNumber(WineType wineType, ArrayList<Integer> list) {
        list.add(wineType.number());
    }

    /**
     * Leading and trailing whitespace is removed, so input of only spaces gives "".
     */
    public static String getTrimmedText(EditText edit) {
        return edit.getText().toString().trim();
    }

    public static StringBuilder appendAndAddAlgorithmTwo(StringBuilder sb, ASN1ObjectIdentifier key, ConfigurableProvider provider, String value, String label) {
        sb.append(key);
        provider.addAlgorithm(sb.toString(), value);
        return new StringBuilder().append(label);
    }

    /**
     * The four classes are registered in the order given.
     */
    public static void registerDaoClasses(DaoMaster master, Class<?> classA, Class<?> classB, Class<?> classC, Class<?> classD) {
        master.registerDaoClass(classA);
        master.registerDaoClass(classB);
        master.registerDaoClass(classC);
        master.registerDaoClass(classD);
    }

    /**
     * view.toString and each accessor's result are concatenated, so a null adapter or layout
     * manager appears as the text "null" rather than throwing.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    public static StringBuilder addAlgorithmAndBuild(ConfigurableProvider provider, String key, String algorithm, String label) {
        provider.addAlgorithm(key, algorithm);
        return new StringBuilder().append(label);
    }

    /**
     * The follow flag and request status are copied onto dst. The row written, which replaces any
     * existing row with the same key, is updated, so dst's changes are stored only when updated is
     * dst or already holds them.
     */
    public static void copyFollowStatus(UsersFbFriends src, OtherFollowers dst, OtherFollowers updated) {
        dst.setIs_follow(src.getIs_following());
        dst.setRequest_status(src.getRequest_status());
        app.database.DatabaseHelper.getOtherFollowersDao().insertOrReplace(updated);
    }

    /**
     * The same conversion as dpToPx, taking resources from the view instead of a Context.
     */
    public static float dpToPxFromView(SpannableTextView view, int unit, float value) {
        return TypedValue.applyDimension(unit, value, view.getResources().getDisplayMetrics());
    }

    /**
     * Both registrations happen in order. If key2 equals key1, the second value overwrites the
     * first registration.
     */
    public static StringBuilder addTwoAlgorithms(ConfigurableProvider provider, String key1, String algorithm1, String key2, String algorithm2) {
        provider.addAlgorithm(key1, algorithm1);
        provider.addAlgorithm(key2, algorithm2);
        return new StringBuilder();
    }

    public static void concatUri(String prefix, Uri uri) {
        // Result is discarded.
        String result = prefix + uri;
    }

    /**
     * Unlike getTrimmedText, whitespace is kept. A layout without an EditText throws
     * NullPointerException.
     */
    public static String getEditTextValue(TextInputLayoutWithEditText layout) {
        return layout.getEditText().getText().toString();
    }

    public static StringBuilder addAlgorithmAndAppend(ConfigurableProvider provider, String key, ASN1ObjectIdentifier algorithm, String value, String label) {
        provider.addAlgorithm(key, algorithm, value);
        return new StringBuilder().append(label);
    }

    /**
     * String concatenation calls the exception's toString, which gives the class name plus message
     * but no stack trace.
     */
    public static void logIoException(String message, IOException exception, String tag) {
        Log.e(tag, message + exception);
    }

    public static String appendIoMessage(IOException exception, StringBuilder sb) {
        sb.append(exception.getMessage());
        return sb.toString();
    }

    /**
     * The same arithmetic as invokeAndOffset: the processor gets (a+b+c, offset), and result is
     * added to its return value.
     */
    public static int invokeMethodOffset(int a, int b, int c, IntBinaryOperator processor, int offset, int result) {
        return processor.applyAsInt(a + b + c, offset) + result;
    }

    /**
     * Identical in computation to invokeMethodOffset.
     */
    public static int invokeAndOffsetU(int a, int b, int c, IntBinaryOperator processor, int offset, int result) {
        return processor.applyAsInt(a + b + c, offset) + result;
    }

    /**
     * The simple name appears twice, around middle. For example, Vintage with middle "_" and
     * suffix "" appends "Vintage_Vintage".
     */
    public static String appendSimpleNames(Class<?> type, StringBuilder sb, String middle, String suffix) {
        sb.append(type.getSimpleName());
        sb.append(middle);
        sb.append(type.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The copy is shallow: later changes to the source map do not show, but shared value objects
     * remain shared. Any mutation through the returned map throws UnsupportedOperationException.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static void logException(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }

    public static String appendExceptionMessage(Exception exception, StringBuilder sb) {
        sb.append(exception.getMessage());
        return sb.toString();
    }

    /**
     * The set is backed by a ConcurrentHashMap, so adding null throws NullPointerException.
     */
    public static Set newConcurrentSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap());
    }

    public static void concatInteger(String prefix, Integer value) {
        // Result is discarded.
        String result = prefix + value;
    }

    public static String appendExceptionString(Exception exception, StringBuilder sb) {
        sb.append(exception.toString());
        return sb.toString();
    }

    /**
     * Request objects are immutable, so the given request stays as it is. The returned copy has
     * its method set to POST with the new body, and its URL and headers are kept.
     */
    public static Request buildRequest(Request builder, RequestBody body) {
        Request.Builder requestBuilder = builder.newBuilder();
        requestBuilder.post(body);
        return requestBuilder.build();
    }

    public static void logConcatThree(String a, String b, String c, Database logger) {
        logger.execSQL(a + b + c);
    }

    public static String appendObjectClassName(Object obj, StringBuilder sb) {
        sb.append(obj.getClass().getName());
        return sb.toString();
    }

    /**
     * The string must be a dotted object identifier, or the constructor throws
     * IllegalArgumentException. intern() returns a shared instance for equal identifiers.
     */
    public static ASN1ObjectIdentifier createFromString(String value) {
        return new ASN1ObjectIdentifier(value).intern();
    }

    public static void addAlgorithmConcat(String prefix, String middle, ConfigurableProvider provider, String key, ASN1ObjectIdentifier algorithm) {
        provider.addAlgorithm(key, algorithm, prefix + middle);
    }

    public static String concatChar(String prefix, char value) {
        return prefix + value;
    }

    /**
     * base is checked only for null and is not otherwise used. The result adds tag as a new arc
     * under next, so "1.2" with tag "3" gives "1.2.3".
     */
    public static ASN1ObjectIdentifier createWithNullCheck(ASN1ObjectIdentifier base, ASN1ObjectIdentifier next, String tag) {
        Objects.requireNonNull(base);
        return next.branch(tag);
    }

    public static void appendWithInt(StringBuilder sb, String a, String b, int c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Only a is normalized before the additions, and the sum a+b+c is returned without a final
     * normalize.
     */
    public static ECPoint combinePoints(ECPoint a, ECPoint b, ECPoint c) {
        return a.normalize().add(b).add(c);
    }

    public static void appendThreeInto(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * indexOf takes a character code. For "a=b", an index of '=' finds position 1, and offset 1
     * returns "b". A missing character gives -1, so offset 1 returns the whole string.
     */
    public static String substringAfterIndex(String text, int index, int offset) {
        return text.substring(text.indexOf(index) + offset);
    }

    /**
     * Builds an equality condition matching rows whose property equals this vintage's id.
     */
    public static WhereCondition getVintageEntity(Vintage vintage, Property property) {
        return property.eq(vintage.getId());
    }

    public static void appendFourInto(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * offset is applied to the end, so it must be zero or negative. For example, "hello" with
     * start 1 and offset -1 gives "ell".
     */
    public static String substringToEnd(String text, int offset, int start) {
        return text.substring(start, text.length() + offset);
    }

    /**
     * The user id is read when the condition is built, so a query built earlier keeps the old id.
     */
    public static WhereCondition getCoreEntity(Property property) {
        return property.eq(CoreApplication.getUserId());
    }

    public static void appendAndLogWarning(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    /**
     * Integer.hashCode returns its argument, so the result is (h1+h2)*h3 with int overflow. For
     * example, (3+4)*31 gives 217.
     */
    public static int hashCombine(int h1, int h2, int h3) {
        return (Integer.hashCode(h1) + h2) * h3;
    }

    /**
     * Puts a new parameter object built from a, b and algorithm into the map, replacing any entry
     * already under key.
     */
    public static void putRecord(int a, int b, ASN1ObjectIdentifier algorithm, HashMap map, Integer key) {
        map.put(key, new XMSSMTParameters(a, b, algorithm));
    }

    public static void appendAndRegisterAlgorithm(StringBuilder sb, String prefix, String suffix, ConfigurableProvider provider, String key) {
        sb.append(prefix);
        sb.append(suffix);
        provider.addAlgorithm(key, sb.toString());
    }

    /**
     * Drops b characters from the front and a from the back. For example, "[abc]" with a=1 and b=1
     * gives "abc". The sum of a and b must not exceed the length.
     */
    public static String substringTrimmed(String text, int a, int b) {
        return text.substring(b, text.length() - a);
    }

    /**
     * A duplicate key replaces the earlier spec.
     */
    public static void putEntry(int a, String name, HashMap map, String key) {
        map.put(key, new XMSSParameterSpec(a, name));
    }

    /**
     * The builder's whole text, including anything added earlier, runs as one SQL statement.
     */
    public static void appendAndLog(StringBuilder sb, String a, String b, Database logger) {
        sb.append(a);
        sb.append(b);
        logger.execSQL(sb.toString());
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The processor gets (a+b, offset), and result is added afterwards.
     */
    public static int invokeSumAndOffset(int a, int b, IntBinaryOperator processor, int offset, int result) {
        return processor.applyAsInt(a + b, offset) + result;
    }

    public static String concatTwoIntsStrings(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /**
     * The builder's full text is registered as the value under key, and sb keeps the appended
     * prefix.
     */
    public static void appendAndRegisterAsValue(StringBuilder sb, String prefix, ConfigurableProvider provider, String key) {
        sb.append(prefix);
        provider.addAlgorithm(key, sb.toString());
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }
}
