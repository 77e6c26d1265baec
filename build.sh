# Unpacks the AARs' classes, makes R and the resource package with aapt, builds the native stand-in.
set -e
cd target
mkdir -p classes gen u/aar
for a in aar/*.aar; do
	unzip -qo $a -d u/$a
	unzip -qo u/$a/classes.jar -d classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for r in u/aar/*/res; do echo -S $r; done) \
	--extra-packages android.support.v7.appcompat:android.support.compat \
	-I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
javac -nowarn -d classes $(find gen -name R.java)
gcc -shared -fPIC -I$1/include -I$1/include/linux ../stubs/FFH4X.c -o libFFH4X.so
