#!/usr/bin/env python3
"""Lock the Android (AAR) dependency closure into android-deps/pom.xml.

Maven cannot consume AndroidX/Koin/Coil graphs as published: POMs reference AARs
without <type>aar</type>, AndroidX uses hard ranges like [1.7.0] between siblings
(Maven fails on those conflicts), and Maven's nearest-wins would silently
downgrade libraries (Gradle uses highest-wins).  This tool:
  1. writes a throw-away "declaration" pom from android-deps/deps.spec,
  2. runs `mvn dependency:collect` (reads POMs only, never needs the .jar/.aar),
  3. pins versions until the graph is stable: spec pins/groups first, then the
     highest version among conflicting hard ranges, then highest requested
     version of every artifact (Gradle semantics),
  4. writes the flattened closure (every artifact, explicit version, correct
     type aar|jar, exclusions *:*) between the GENERATED markers of
     android-deps/pom.xml.
Run it only when deps.spec changes; the build itself never runs it.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SPEC = os.path.join(ROOT, "android-deps", "deps.spec")
TARGET_POM = os.path.join(ROOT, "android-deps", "pom.xml")
WORK = os.path.join(ROOT, "android-deps", "target", "aar-lock")
REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"

def vkey(v):
    v = v.strip("[]()").split(",")[0]
    out = []
    for x in re.split(r"[.\-]", v):
        out.append((0, int(x), "") if x.isdigit() else (-1, 0, x))  # qualifiers sort below numbers
    return out

DROPS = set()  # "drop G:A": served only outside the registry and not needed on the JVM host
def parse_spec():
    deps, pins, groups = [], {}, {}
    for line in open(SPEC):
        line = line.split("#", 1)[0].strip()
        if not line: continue
        kind, rest = line.split(None, 1)
        if kind == "dep": deps.append(rest.strip())
        elif kind == "pin":
            g, a, v = rest.strip().split(":"); pins[(g, a)] = v
        elif kind == "group":
            g, v = rest.split(); groups[g] = v
        elif kind == "drop": DROPS.add(tuple(rest.strip().split(":")))
        else: sys.exit("bad spec line: " + line)
    return deps, pins, groups

EXCL_ALL = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
def decl_pom(deps, pins, cut=()):
    d = []
    for (g, a), v in sorted(pins.items()):
        ex = EXCL_ALL if (g, a) in cut else ""
        for t in ("jar", "aar"):
            d.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>{ex}</dependency>")
    top = []
    for s in deps:
        g, a, v = s.split(":")[:3]
        v = pins.get((g, a), v)  # a pin must win over the version a redirect/spec line names
        top.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>")
    return ("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
            "<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><packaging>pom</packaging>"
            "<dependencyManagement><dependencies>\n" + "\n".join(d) + "\n</dependencies></dependencyManagement>"
            "<dependencies>\n" + "\n".join(top) + "\n</dependencies></project>\n")

def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

NS = {"m": "http://maven.apache.org/POM/4.0.0"}
def read_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): return None, []
    try: root = ET.parse(p).getroot()
    except ET.ParseError: return None, []
    def q(el, tag):
        x = el.find(("m:" if root.tag.startswith("{") else "") + tag, NS if root.tag.startswith("{") else None)
        return x.text.strip() if x is not None and x.text else None
    packaging = q(root, "packaging") or "jar"
    reqs = []
    deps_el = root.find("m:dependencies" if root.tag.startswith("{") else "dependencies", NS if root.tag.startswith("{") else None)
    if deps_el is not None:
        for dep in deps_el:
            dg, da, dv = q(dep, "groupId"), q(dep, "artifactId"), q(dep, "version")
            scope, opt = q(dep, "scope") or "compile", q(dep, "optional") or "false"
            if not dv or "$" in dv or scope not in ("compile", "runtime") or opt == "true": continue
            reqs.append((dg, da, dv.strip("[]()").split(",")[0]))
    return packaging, reqs

def kmp_target(g, a, v):
    """Gradle-module-metadata redirect of a Kotlin-multiplatform root to its Android/JVM variant."""
    p = pom_path(g, a, v)
    text = open(p).read() if os.path.exists(p) else ""
    if "published-with-gradle-metadata" not in text: return None
    if re.search(r"<artifactId>" + re.escape(a) + r"-(android|jvm)</artifactId>", text): return None  # POM already redirects
    mod = p[:-4] + ".module"
    if not os.path.exists(mod):
        subprocess.run(["mvn", "-B", "-q", DEP_PLUGIN + ":get", f"-Dartifact={g}:{a}:{v}:module", "-Dtransitive=false"],
                       capture_output=True, text=True)
    if not os.path.exists(mod): return None
    import json
    best = None
    for var in json.load(open(mod)).get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") != "java-runtime" or at.get("org.gradle.category", "library") != "library": continue
        if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") != "release": continue
        rank = {"androidJvm": 2, "jvm": 1}.get(at.get("org.jetbrains.kotlin.platform.type"), 0)
        if not rank or (best and best[0] >= rank): continue
        if "available-at" in var:
            aa = var["available-at"]; best = (rank, [(aa["group"], aa["module"], aa["version"])])
        elif not var.get("files"):
            # e.g. JetBrains Compose on Android: a file-less variant that just depends on androidx artifacts
            ds = []
            for d in var.get("dependencies", []):
                ver = d.get("version", {})
                vv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
                if vv: ds.append((d["group"], d["module"], vv))
            best = (rank, ds)
    return best[1] if best else None

LINE = re.compile(r"^\s+([\w.\-]+):([\w.\-]+):([\w\-]+):(?:([\w.\-]+):)?([^:\s]+):(compile|runtime|provided|system|test)")

def collect(pins, deps, cut):
    os.makedirs(WORK, exist_ok=True)
    open(os.path.join(WORK, "pom.xml"), "w").write(decl_pom(deps, pins, cut))
    out = os.path.join(WORK, "collect.txt")
    if os.path.exists(out): os.remove(out)
    r = subprocess.run(["mvn", "-B", "-f", os.path.join(WORK, "pom.xml"), DEP_PLUGIN + ":collect",
                        "-DoutputFile=" + out, "-DoutputScope=true"], capture_output=True, text=True)
    return r, (open(out).read() if os.path.exists(out) else "")

def main():
    deps, spec_pins, groups = parse_spec()
    pins = dict(spec_pins)
    spec_deps = list(deps); cut = set(); checked = set(); redirects = {}; present = set()
    for it in range(200):
        # a redirect target stays only while its KMP root is still reachable
        deps = spec_deps + [t for root, ts in sorted(redirects.items()) if root in present for t in ts]
        deps = list(dict.fromkeys(deps))
        r, listing = collect(pins, deps, cut)
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout, re.S)
        if m:
            cands = []
            for ch in re.split(r", (?=[\w.\-]+:[\w.\-]+:)", m.group(1)):
                g, a, t, v = ch.split(" -> ")[-1].strip().split(":", 3)
                cands.append((g, a, v.strip("[]").split(",")[0]))
            g, a, v = max(cands, key=lambda c: vkey(c[2]))
            if (g, a) in spec_pins: sys.exit(f"spec pins {g}:{a}:{spec_pins[(g,a)]} but conflict needs {v}?\n" + m.group(1))
            v = groups.get(g, v) if vkey(groups.get(g, "0")) >= vkey(v) else v
            print(f"[lock] range conflict -> pin {g}:{a}:{v}")
            pins[(g, a)] = v
            continue
        if r.returncode != 0:
            print(r.stdout[-4000:]); sys.exit("collect failed")
        nodes = []
        for line in listing.splitlines():
            mm = LINE.match(line)
            if mm: nodes.append(mm.groups())
        resolved = {}
        for g, a, t, c, v, s in nodes:
            resolved.setdefault((g, a), v)
        newly_present = set(resolved) & set(redirects)
        changed = newly_present != present
        present = newly_present
        for (g, a), v in resolved.items():
            if (g, a, v) in checked or (g, a) in cut or a.endswith(("-android", "-jvm")): continue
            checked.add((g, a, v))
            packaging, _ = read_pom(g, a, v)
            if packaging == "aar": continue
            tgts = kmp_target(g, a, v)
            if tgts is not None and all((t[0], t[1]) != (g, a) for t in tgts):
                print(f"[lock] KMP root {g}:{a}:{v} -> {[':'.join(t) for t in tgts]} (Gradle module metadata)")
                cut.add((g, a)); pins.setdefault((g, a), v)
                redirects[(g, a)] = [":".join(t) for t in tgts]; present.add((g, a)); changed = True
        for (g, a) in list(resolved):
            if g in groups and (g, a) not in pins:
                pins[(g, a)] = groups[g]; changed = True
                print(f"[lock] group pin {g}:{a}:{groups[g]}")
        # highest-wins: bump anything requested higher by some node of the graph
        for (g, a), v in resolved.items():
            _, reqs = read_pom(g, a, v)
            for rg, ra, rv in reqs:
                cur = pins.get((rg, ra), resolved.get((rg, ra)))
                if cur is None or (rg, ra) not in resolved: continue
                if vkey(rv) > vkey(cur):
                    if (rg, ra) in spec_pins or rg in groups:
                        print(f"[lock] WARNING {g}:{a}:{v} wants {rg}:{ra}:{rv}, spec keeps {cur}")
                        continue
                    print(f"[lock] upper bound: {g}:{a}:{v} wants {rg}:{ra}:{rv} > {cur}")
                    pins[(rg, ra)] = rv; changed = True
        if not changed: break
    else:
        sys.exit("did not converge")
    # flatten
    flat = {}
    for g, a, t, c, v, s in nodes:
        if t == "pom" or (g, a) in cut or (g, a) in DROPS: continue
        packaging, _ = read_pom(g, a, v)
        typ = "aar" if packaging == "aar" or t == "aar" else "jar"
        key = (g, a, c)
        if key in flat and vkey(flat[key][1]) >= vkey(v): continue
        flat[key] = (typ, v)
    lines = []
    for (g, a, c), (typ, v) in sorted(flat.items()):
        extra = (f"<type>{typ}</type>" if typ != "jar" else "") + (f"<classifier>{c}</classifier>" if c else "")
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{extra}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text = open(TARGET_POM).read()
    begin, end = "<!-- BEGIN GENERATED by tools/aar-lock.py -->", "<!-- END GENERATED -->"
    i, j = text.index(begin) + len(begin), text.index(end)
    text = text[:i] + "\n" + "\n".join(lines) + "\n    " + text[j:]
    open(TARGET_POM, "w").write(text)
    # Ant file that unpacks every AAR of the closure (plexus-archiver has no 'aar' unarchiver,
    # so maven-dependency-plugin:unpack cannot do it); run by antrun in android-deps.
    ant = ['<?xml version="1.0" encoding="UTF-8"?>',
           '<!-- GENERATED by tools/aar-lock.py: do not edit. Unpacks each AAR into ${out}/<group>_<artifact>/ -->',
           '<project name="aars" default="unpack">', '  <target name="unpack">']
    for (g, a, c), (typ, v) in sorted(flat.items()):
        if typ != "aar": continue
        path = "${repo}/" + g.replace(".", "/") + f"/{a}/{v}/{a}-{v}" + (f"-{c}" if c else "") + ".aar"
        ant.append(f'    <unzip src="{path}" dest="${{out}}/{g}_{a}"><patternset includes="classes.jar,libs/*.jar,res/**,assets/**,AndroidManifest.xml,R.txt"/></unzip>')
    ant += ['  </target>', '</project>', '']
    open(os.path.join(ROOT, "android-deps", "aars.xml"), "w").write("\n".join(ant))
    n_aar = sum(1 for x in flat.values() if x[0] == "aar")
    print(f"[lock] wrote {len(flat)} artifacts ({n_aar} aar, {len(flat)-n_aar} jar) into {TARGET_POM}")

if __name__ == "__main__":
    main()
