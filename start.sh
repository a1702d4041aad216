#!/bin/bash
# Starts the app as a phone would run it: builds, then Launcher runs MainActivity under Robolectric
# with the weather stand-in of stubs/. Usage: ./start.sh [--deny | --no-fix | --at LAT,LON] [LOCATION...]
cd "$(dirname "$0")"
case $1 in --deny|--no-fix) fix=$1; shift;; --at) fix=$2; shift 2;; esac
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null || exit
java -Drobolectric.usePreinstrumentedJars=false ${fix:+-Dlaunch.fix=$fix} \
  -cp target/test-classes:target/classes:$(cat target/cp.txt) \
  com.example.andriykomarov.groupweatherandroidapp.Launcher "$@"
echo "app ended, exit status $?"
